/*
 * Adapter over a fixed array of status names. One index, selected, marks the chosen row; it starts
 * at 0, and initSelected moves it and redraws. getView sets both the selected state and the text
 * colour from that index on every bind, so recycled rows never keep an old highlight.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.rongyi.R;

/**
 * Rows of the status filter popup of the self-order list; the chosen row is marked.
 */
public class SelfOrderStatusAdapter extends BaseAdapter {
    private Context context;
    private String[] names;
    /**
     * Not bounds-checked: a value outside the array simply marks no row.
     */
    private int selected = 0;

    public SelfOrderStatusAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    /**
     * Marks the row at position as the chosen one.
     */
    public void initSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_self_order_status, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        nameTv.setText(names[position]);
        nameTv.setSelected(position == selected);
        // The colour is chosen in code on each bind: colorButton for the selected row,
        // self_order_status_normal for every other row.
        nameTv.setTextColor(position == selected
                ? context.getResources().getColor(R.color.colorButton)
                : context.getResources().getColor(R.color.self_order_status_normal));
        return convertView;
    }
}
