/*
 * Lists self orders, each row with a picture, a status label derived from two codes, and a
 * creation date. Image clicks and row clicks go to separate optional listeners. A listener that is
 * not set turns its click into a no-op.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.SelfOrder;
import com.ixvenor.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both listeners are checked at click time, so setting them after rows are bound still takes
     * effect.
     */
    private OnItemClickListener onItemClickListener;
    private OnImageClickListener onImageClickListener;
    private Context context;
    private List<SelfOrder> list = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Keeps the caller's list rather than the field's default empty list. A null list is tolerated
     * by getItemCount.
     */
    public SelfOrderListAdapter(Context context, List<SelfOrder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every row; viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self_order_list, parent, false);
        return new SelfOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelfOrderViewHolder) holder, position);
    }

    private void bindItem(final SelfOrderViewHolder holder, final int position) {
        final SelfOrder selfOrder = list.get(position);

        // The first row's divider is hidden but keeps its space.
        holder.divider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        Glide.with(context)
                .load(selfOrder.getPicUrl())
                .crossFade(100)
                .placeholder(R.drawable.drug_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(selfOrder.getPicUrl());
                }
            }
        });

        // Combinations not listed, such as status 2 with invalid status 1, keep -1. Those rows
        // show no status text, rather than the one of a recycled holder.
        int status = -1;
        // Concatenates the two codes into a key, for example status 1 with invalid status 0 gives
        // "10" and maps to 1. A multi-digit code yields a longer key that matches no case.
        switch (selfOrder.getStatus() + "" + selfOrder.getInvalidStatus()) {
            case "00":
                status = 0;
                break;
            case "10":
                status = 1;
                break;
            case "20":
                status = 2;
                break;
            case "11":
                status = 3;
                break;
            case "01":
                status = 4;
                break;
        }
        // Sets both the text and its color. Codes 3 and 4 share the same grey.
        switch (status) {
            case 0:
                holder.statusTv.setText(R.string.self_status_wait);
                holder.statusTv.setTextColor(Color.parseColor("#fc898b"));
                break;
            case 1:
                holder.statusTv.setText(R.string.self_status_receive);
                holder.statusTv.setTextColor(Color.parseColor("#7ebad0"));
                break;
            case 2:
                holder.statusTv.setText(R.string.self_status_complete);
                holder.statusTv.setTextColor(Color.parseColor("#7dcccb"));
                break;
            case 3:
                holder.statusTv.setText(R.string.self_status_expiration);
                holder.statusTv.setTextColor(Color.parseColor("#989a9d"));
                break;
            case 4:
                holder.statusTv.setText(R.string.self_status_no_receive);
                holder.statusTv.setTextColor(Color.parseColor("#989a9d"));
                break;
            default:
                holder.statusTv.setText("");
                break;
        }

        // Reduces the creation time from date-time to date only.
        holder.timeTv.setText(DateUtils.format(
                DateUtils.formatTolong(selfOrder.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));

        // Reports the position captured when this row was bound, together with the row view and
        // its order.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.item, position, selfOrder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    /**
     * Caches the row's view lookups once per inflated layout.
     */
    public class SelfOrderViewHolder extends RecyclerView.ViewHolder {

        View item;
        View divider;
        ImageView iv;
        TextView statusTv;
        TextView timeTv;

        public SelfOrderViewHolder(View itemView) {
            super(itemView);

            item = itemView;
            divider = itemView.findViewById(R.id.divider);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Receives the clicked row view, its bound position and its order.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, SelfOrder selfOrder);
    }

    /**
     * Receives the picture URL of the clicked image.
     */
    public interface OnImageClickListener {
        public void onImageClick(String url);
    }
}
