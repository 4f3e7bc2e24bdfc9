/*
 * Adapter for a list of ICBC beans that shows only each entry's name in an item_icbc row. The
 * owner passes the list in through setIcbcs, which swaps the reference and redraws.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.ICBC;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of insurance companies, one name each.
 */
public class ICBCAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ICBC> icbcs = new ArrayList<>();

    public ICBCAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show after the next
     * notifyDataSetChanged; a null list counts as zero rows.
     */
    public void setIcbcs(List<ICBC> icbcs) {
        this.icbcs = icbcs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icbcs != null ? icbcs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return icbcs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, and only its name text is set again.
        if (view == null) {
            view = inflater.inflate(R.layout.item_icbc, parent, false);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
        nameTv.setText(icbcs.get(position).getName());
        return view;
    }
}
