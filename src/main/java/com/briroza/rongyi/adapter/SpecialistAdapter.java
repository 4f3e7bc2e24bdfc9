/*
 * Adapter over a list of Specialist beans given through setData; each row shows the doctor's
 * photo, name, degree, hospital and office. Rows use a view holder: the first bind of a new row
 * looks up its five views once and stores them as the row's tag, and later binds of the recycled
 * row read them back. The list is null until setData is called, and getCount returns 0 until then.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.Specialist;
import com.ixvenor.library.utils.glide.GlideUtils;

import java.util.List;

/**
 * Specialists of one disease, one doctor card per row, in list order (the list screen indexes its
 * own list by row position).
 */
public class SpecialistAdapter extends BaseAdapter {

    private Context mContext;
    private List<Specialist> mList;

    public SpecialistAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_specialist, parent, false);
            holder = new Holder();
            holder.header = (ImageView) convertView.findViewById(R.id.header);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.degree = (TextView) convertView.findViewById(R.id.degree);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.office = (TextView) convertView.findViewById(R.id.office);
            convertView.setTag(holder);
        } else {
            // This cast only works because every row this adapter inflates is tagged with a Holder
            // at creation.
            holder = (Holder) convertView.getTag();
        }
        Specialist sp = mList.get(position);
        holder.name.setText(sp.getName());
        holder.degree.setText(sp.getDegree());
        holder.hospital.setText(sp.getHostipalName());
        holder.office.setText(sp.getOfficeName());
        GlideUtils.load(mContext, sp.getHeadImg(), holder.header);
        return convertView;
    }

    /**
     * Holds the caller's list by reference; getItemId is just the position, so a screen mapping
     * clicks back by index must index this same list.
     */
    public void setData(List<Specialist> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so each holder also keeps a reference to its adapter.
     */
    final class Holder {
        ImageView header;
        TextView name;
        TextView degree;
        TextView hospital;
        TextView office;
    }
}
