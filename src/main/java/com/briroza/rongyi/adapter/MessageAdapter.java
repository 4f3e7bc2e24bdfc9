/*
 * Binds Message items into RecyclerView rows and reports row clicks through an optional
 * OnItemClickListener. bindItem sets the title and details. It decides from the message subtype
 * whether the arrow icon shows; for two subtypes it also checks the click status. It then formats
 * the creation time relative to the current day. Today shows hour and minute, the previous day
 * adds the yesterday string, earlier days of the current year add month and day, and older
 * messages show the full date.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.Message;
import com.ixvenor.library.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Message> list;

    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l ) {
        this.onItemClickListener = l;
    }

    public MessageAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it to the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only MessageViewHolder, whatever the
        // view type.
        bindItem((MessageViewHolder) holder, position);
    }

    private void bindItem(final MessageViewHolder holder, final int position) {
        final Message message = list.get(position);

        // The listener is replaced on every bind and captures this bind's position and message, so
        // the callback reports the values from the row's latest binding.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.item, position, message);
                }
            }
        });

        // Only the first row hides its divider.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.titleTv.setText(message.getTitle());
        holder.detailTv.setText(message.getDetails());
        // Subtypes 9 and 17 show the arrow only when click status is 1; the listed subtypes always
        // show it; all others hide it, using INVISIBLE so its space is kept.
        switch (message.getSubType()){
            case 9:
            case 17:
                //可点击时显示
                holder.arrowIv.setVisibility(message.getClickStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 12:
            case 20:
            case 23:
            case 24:
            case 25:
                //显示
                holder.arrowIv.setVisibility(View.VISIBLE);
                break;
            default:
                //隐藏
                holder.arrowIv.setVisibility(View.INVISIBLE);
                break;
        }
        Calendar today = Calendar.getInstance();
        // Calendar.add carries into month and year, so on the first day of a year, yesterday is
        // the last day of the previous year.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar time = Calendar.getInstance();
        // The stored date string is parsed with the seconds pattern into millis for the
        // comparisons below.
        time.setTimeInMillis(DateUtils.formatTolong(message.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

        // 根据时间的不同 更改显示内容
        if (DateUtils.isSameDay(today.getTimeInMillis(), time.getTimeInMillis())) {
            holder.timeTv.setText(DateUtils.format(time.getTimeInMillis(), "HH:mm"));
        } else if (DateUtils.isSameDay(yesterday.getTimeInMillis(), time.getTimeInMillis())) {
            holder.timeTv.setText(context.getString(R.string.yesterday) + " " + DateUtils.format(time.getTimeInMillis(), "HH:mm"));
        } else if (today.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            holder.timeTv.setText(DateUtils.format(time.getTimeInMillis(), "MM-dd HH:mm"));
        } else {
            holder.timeTv.setText(DateUtils.format(time.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the row's child views once per created view, so binds do no lookups.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        View item;
        View divider;
        TextView titleTv;
        TextView detailTv;
        TextView timeTv;
        ImageView arrowIv;
        
        public MessageViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            divider = itemView.findViewById(R.id.divider);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            detailTv = (TextView) itemView.findViewById(R.id.tv_detail);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            arrowIv = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked row view, its adapter position at bind time, and the bound message.
         */
        public void onItemClick(View view, int position, Message message);
    }
}
