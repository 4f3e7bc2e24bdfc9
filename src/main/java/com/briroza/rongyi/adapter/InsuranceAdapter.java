/*
 * Shows Insurance items in a RecyclerView, one inflated row per entry. onCreateViewHolder inflates
 * the row, and InsuranceViewHolder looks up its child views once. bindItem then fills the image,
 * texts, feature lines, price and badges for a position and wires the row click to the optional
 * OnItemClickListener. The constructor's list is kept by reference, so in-place changes to it show
 * once the adapter is notified.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.Insurance;
import com.briroza.rongyi.utils.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's argument; getItemCount treats a null list as zero rows.
     */
    private List<Insurance> list = new ArrayList<>();

    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * May stay null, in which case clicks are ignored; it can be set or replaced later because the
     * click handler reads the field when fired.
     */
    private OnItemClickListener onItemClickListener;

    public InsuranceAdapter(Context context, List<Insurance> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance, parent, false);
        return new InsuranceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InsuranceViewHolder) holder, position);
    }

    private void bindItem(final InsuranceViewHolder holder, final int position) {
        // Only the first row shows its divider; the GONE branch matters because a recycled holder
        // keeps the visibility from its earlier position.
        holder.divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        final Insurance insurance = list.get(position);
        Glide.with(context)
                .load(insurance.getImage())
                .crossFade(100)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.iv);
        holder.nameTv.setText(insurance.getName());
        holder.introduceTv.setText(insurance.getIntroduce());

        List<String> features = insurance.getFeature();
        // A recycled holder still holds the feature views of its previous item, so they are
        // cleared first; otherwise rows would pile up feature lines. An item with no features
        // hides the container.
        holder.featureListView.removeAllViews();
        holder.featureListView.setVisibility(features.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < features.size(); i++) {
            // One child per feature string, e.g. three features add three children.
            View view = LayoutInflater.from(context).inflate(R.layout.item_insurance_feature, null);
            TextView featureTv = (TextView) view.findViewById(R.id.tv_feature);
            featureTv.setText(features.get(i));
            holder.featureListView.addView(view);
        }

        holder.priceTv.setText(PriceUtil.toPriceStr(insurance.getPrice()));
        // Both badges are set on every bind, hidden cases included, so nothing leaks from a
        // recycled row: the tip shows only for type 1, and the recommend badge uses INVISIBLE
        // rather than GONE so its space stays reserved.
        holder.tipTv.setVisibility(insurance.getType() == 1 ? View.VISIBLE : View.GONE);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.item, position, insurance);
                }
            }
        });
        holder.recommendTv.setVisibility(insurance.getIsRecommend() == 1 ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class InsuranceViewHolder extends RecyclerView.ViewHolder {
        public InsuranceViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            divider = itemView.findViewById(R.id
                    .divider);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            recommendTv = (TextView) itemView.findViewById(R.id.recommend);
            introduceTv = (TextView) itemView.findViewById(R.id.tv_introduce);
            featureListView = (LinearLayout)
                    itemView.findViewById(R.id.lv_feature);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            tipTv = (TextView) itemView.findViewById(R.id.tv_tip);

        }

        View item;
        View divider;
        ImageView iv;
        TextView nameTv;
        TextView introduceTv;
        LinearLayout featureListView;
        TextView priceTv;
        TextView tipTv;
        TextView recommendTv;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, Insurance insurance);
    }
}
