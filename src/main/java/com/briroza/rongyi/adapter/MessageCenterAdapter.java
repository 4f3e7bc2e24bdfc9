/*
 * Lists message categories in a ListView. Each row shows an icon chosen by message type, the
 * category name, a dot when sign is 1, and the details and time of the nested system message. Rows
 * are recycled through the passed-in view, but child views are looked up again on every getView
 * call. Times follow the same rules as in MessageAdapter. Today shows hour and minute, the
 * previous day adds the yesterday string, other days of the current year show month and day, and
 * older messages show the full date.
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
import com.briroza.rongyi.bean.Message;
import com.ixvenor.library.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Message> list;

    public MessageCenterAdapter(Context context, List<Message> list) {
        this.context = context;
        // The inflater is built once from the constructor's context and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives a null item instead of throwing.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A new row is inflated only when the ListView has no view to recycle.
            view = inflater.inflate(R.layout.item_message_center, null);
        }

        Message message = list.get(position);

        View divider = view.findViewById(R.id.divider);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
        ImageView dot = (ImageView) view.findViewById(R.id.dot);
        TextView detailTv = (TextView) view.findViewById(R.id.tv_detail);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);

        divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Types 1 to 4 map to icons; any other type leaves the image as it was, so a recycled row
        // keeps its previous icon.
        switch (message.getType()) {
            case 1:
                iv.setImageResource(R.drawable.msg_sys);
                break;
            case 2:
                iv.setImageResource(R.drawable.msg_info);
                break;
            case 3:
                iv.setImageResource(R.drawable.msg_drug);
                break;
            case 4:
                iv.setImageResource(R.drawable.msg_gene);
                break;
            default:
                break;
        }
        nameTv.setText(message.getName());
        // GONE removes the dot's space when sign is anything but 1.
        dot.setVisibility(message.getSign() == 1 ? View.VISIBLE : View.GONE);
        // Details and time come from the nested system message, not the outer one; it is
        // dereferenced without a check, so each item needs one.
        Message sysMsg = message.getSysMessage();
        detailTv.setText(sysMsg.getDetails());

        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        // Yesterday is today's clone moved back one day, and add carries across month and year
        // boundaries.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(DateUtils.formatTolong(sysMsg.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

        // 根据时间的不同 更改显示内容
        if (DateUtils.isSameDay(today.getTimeInMillis(), time.getTimeInMillis())) {
            timeTv.setText(DateUtils.format(time.getTimeInMillis(), "HH:mm"));
        } else if (DateUtils.isSameDay(yesterday.getTimeInMillis(), time.getTimeInMillis())) {
            timeTv.setText(context.getString(R.string.yesterday) + " " + DateUtils.format(time.getTimeInMillis(), "HH:mm"));
        } else if (today.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            timeTv.setText(DateUtils.format(time.getTimeInMillis(), "MM-dd HH:mm"));
        } else {
            timeTv.setText(DateUtils.format(time.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }

        return view;
    }


}
