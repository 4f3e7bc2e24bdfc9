/*
 * Read-only adapter over a list of trace entries given once to the constructor. Each row shows an
 * entry's accept time and accept station, and a null list counts as no rows.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.Logisitics;

import java.util.List;

/**
 * 物流轨迹列表：每行时间 + 描述
 */
public class ItemLogisiticsLayoutAdapter extends BaseAdapter {
    private List<Logisitics.TracesBean> list;
    private LayoutInflater inflater;

    /**
     * The list is held by reference and has no setter, so the owner must change this same list and
     * call notifyDataSetChanged to update the rows.
     */
    public ItemLogisiticsLayoutAdapter(Context context, List<Logisitics.TracesBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but without attaching keeps the row layout's own layout params
        // and does not add the row to the list twice.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logisitics_layout, parent, false);
        }
        Logisitics.TracesBean trace = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(trace.getAcceptTime());
        ((TextView) convertView.findViewById(R.id.tv_station)).setText(trace.getAcceptStation());
        return convertView;
    }
}
