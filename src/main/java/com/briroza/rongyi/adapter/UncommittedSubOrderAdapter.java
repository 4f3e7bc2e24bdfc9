/*
 * Shows an uncommitted prescription order as one header row followed by one row per sub-order. The
 * header, always at position 0, shows the order's name, its creation date, the region stored in
 * preferences and the chosen payment method. Each later position p shows sub-order p - 1 with its
 * drugs, its delivery method and either freight or drugstore address details. All rows read from
 * the order, the sub-order list and two label arrays loaded once in the constructor. Info icons in
 * both row kinds open H5Activity on a page built from CommonUrl.H5_TOOL.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.PriceUtil;
import com.ixvenor.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UncommittedSubOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns HEADER only for position 0 and ITEM for every other position.
     * onCreateViewHolder builds holders for just these two values.
     */
    private final static int VIEW_TYPE_HEADER = 1;
    private final static int VIEW_TYPE_ITEM = 2;
    private LayoutInflater inflater;
    private Context context;
    private PrescriptionOrder order;
    private List<PrescriptionSubOrder> list = new ArrayList<>();
    /**
     * Labels indexed by a sub-order's delivery type and by the order's payFrom code.
     */
    private String[] deliveryMethods;
    private String[] paymentMethods;
    private boolean hasExpress = false;
    private boolean hasSelfget = false;

    private boolean isPaid = false;

    public UncommittedSubOrderAdapter(Context context, PrescriptionOrder order, List<PrescriptionSubOrder> list, boolean hasExpress, boolean hasSelfget) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.order = order;
        // Replaces the empty default list with the caller's list as given. It must not be null,
        // since getItemCount reads its size.
        this.list = list;
        deliveryMethods = context.getResources().getStringArray(R.array.delivery_methods);
        paymentMethods = context.getResources().getStringArray(R.array.payment_methods);
        this.hasExpress = hasExpress;
        this.hasSelfget = hasSelfget;
        // True only when payPrice parses as a number above zero. For example, "12.5" gives true
        // and "0" gives false, while a value Double.valueOf rejects, including null, gives false
        // through the catch.
        try{
            isPaid = Double.valueOf(order.getPayPrice()) > 0;
        }catch (Exception e){
            isPaid = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uncommitted_order_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uncommitted_order, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        // getItemCount includes the header, so a count above 2 means at least two sub-orders; the
        // drugstore tip then replaces the divider. With a single sub-order the count is 2, and the
        // divider shows instead.
        if(getItemCount() > 2){
            holder.tipView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.tipView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // payFrom must not be null, since equals is called on it. "-1" means nothing has been
        // chosen, and "0" takes the label from payType. Any other payFrom is parsed as an index
        // into paymentMethods.
        if(order.getPayFrom().equals("-1")){
            holder.paymentTv.setText(R.string.order_unselected);
        }else if(order.getPayFrom().equals("0")){
            try{
                // payType 0 to 3 each have their own label, and any other integer shows the
                // balance label. A payType that is not an integer is caught and leaves paymentTv's
                // current text.
                switch (Integer.valueOf(order.getPayType())) {
                    case 0:
                        holder.paymentTv.setText(R.string.pay_type_ali);
                        break;
                    case 1:
                        holder.paymentTv.setText(R.string.pay_type_wx);
                        break;
                    case 2:
                        holder.paymentTv.setText(R.string.pay_type_union);
                        break;
                    case 3:
                        holder.paymentTv.setText(R.string.pay_type_cmb);
                        break;
                    default:
                        holder.paymentTv.setText(R.string.pay_type_balance);
                        break;
                }
            }catch (Exception e){}
        }else{
            try{
                // A non-numeric payFrom, or one past the array's end, is caught the same way. For
                // example, with three labels, "3" is out of range and the text stays as it was.
                holder.paymentTv.setText(paymentMethods[Integer.valueOf(order.getPayFrom())]);
            }catch (Exception e){}
        }
        holder.nameTv.setText(order.getName());
        // createDate is parsed with the full date-time pattern into a long, then shown with only
        // its date part.
        holder.dateTv.setText(DateUtils.format(DateUtils.formatTolong(order.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
        // Province, city and district are read from RongYiApplication.mRongYiSp and joined with no
        // separator.
        holder.addressTv.setText(RongYiApplication.mRongYiSp.getProvince() + RongYiApplication.mRongYiSp.getCity() + RongYiApplication.mRongYiSp.getDistrict());

        holder.paymentTipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.payment_information));
                // Locale.CHINA fixes how the page type is formatted into the H5_TOOL pattern,
                // regardless of the device locale.
                intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_PAYMENT));
                context.startActivity(intent);
            }
        });
    }

    private void bindItem(ItemViewHolder holder, int position) {
        // Position 0 is the header, so sub-orders are offset by one: position 1 shows list index
        // 0.
        PrescriptionSubOrder subOrder = list.get(position - 1);
        holder.drugstoreNameTv.setText(subOrder.getDrugRoomName());
        List<PrescriptionSubOrderDrug> drugs = subOrder.getPrescriptionOrderDrugsList();
        // Drug rows are rebuilt on every bind, and the old ones are removed first so a recycled
        // holder does not keep the previous sub-order's drugs. An empty drug list hides the
        // container, and the list must not be null.
        holder.drugLv.removeAllViews();
        holder.drugLv.setVisibility(drugs.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < drugs.size(); i++) {
            PrescriptionSubOrderDrug orderDrug = drugs.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_prescription_sub_order_drug, null);
            View dividerView = view.findViewById(R.id.divider);
            ImageView drugPicIv = (ImageView) view.findViewById(R.id.iv_drug_pic);
            TextView drugNameTv = (TextView) view.findViewById(R.id.tv_drug_name);
            TextView drugCountTv = (TextView) view.findViewById(R.id.tv_drug_count);

            // INVISIBLE keeps the first row's divider space but hides the line, so only rows after
            // the first show a visible divider.
            dividerView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            // Glide shows the drug placeholder until the picture loads, cross-fades it in over 100
            // ms, caches the source image on disk and center-crops it.
            Glide.with(context).load(orderDrug.getDrugsPic()).crossFade(100).placeholder(R.drawable.drug_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(drugPicIv);
            drugNameTv.setText(orderDrug.getProductName());
            // Fills the order_price_count format with the price text from PriceUtil and the drug
            // count.
            drugCountTv.setText(String.format(context.getResources().getString(R.string.order_price_count), PriceUtil.toPriceStr(orderDrug.getPrice()), orderDrug.getDrugNum()));
            holder.drugLv.addView(view);
        }

        // -1 means no method chosen. Any other value indexes deliveryMethods, so it must lie
        // within that array's range.
        if (subOrder.getDeliveryType() != -1) {
            holder.deliveryMethodTv.setText(deliveryMethods[subOrder.getDeliveryType()]);
        } else {
            holder.deliveryMethodTv.setText(R.string.order_unselected);
        }

        // Type 1 fills the block with the order's area name and the sub-order's freight, and type
        // 0 with the drugstore's name and address. Any other value shows the block without setting
        // its texts, which keep whatever the layout or an earlier bind left there.
        if (subOrder.getDeliveryType() == -1) {
            holder.receiverView.setVisibility(View.GONE);
        } else if (subOrder.getDeliveryType() == 1) {
            holder.receiverView.setVisibility(View.VISIBLE);
            holder.receiverTipTv.setText(R.string.receiver_area_tip);
            holder.receiverTv.setText(order.getAreaName());
            holder.freightTipTv.setText(R.string.order_freight_tip);
            holder.freightTv.setText(PriceUtil.toPriceStr(subOrder.getFreight()));
            holder.tipTv.setText(R.string.receiver_drug_tip_1);
        } else if (subOrder.getDeliveryType() == 0) {
            holder.receiverView.setVisibility(View.VISIBLE);
            holder.receiverTipTv.setText(R.string.selfget_order_self_drugstore_tip);
            holder.receiverTv.setText(subOrder.getDrugRoomName());
            holder.freightTipTv.setText(R.string.selfget_order_drugstore_address_tip);
            holder.freightTv.setText(subOrder.getDrugRoomAddress());
            holder.tipTv.setText(R.string.receiver_drug_tip_2);
        }else{
            holder.receiverView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, which is harmless because it captures only the
        // adapter's context.
        holder.deliveryMethodTipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.delivery_information));
                intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_DELIVERY));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty sub-order list still yields a single header
        // row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * Holds the header's views, found once when the holder is created, so bindHeader does no
     * lookups.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView nameTv, dateTv, addressTv;
        View tipView;
        View dividerView;
        ImageView paymentTipIv;
        TextView paymentTv;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            addressTv = (TextView) itemView.findViewById(R.id.tv_address);
            tipView = itemView.findViewById(R.id.layout_drugstore_tip);
            dividerView = itemView.findViewById(R.id.divider);
            paymentTipIv = (ImageView) itemView.findViewById(R.id.iv_payment_tip);
            paymentTv = (TextView) itemView.findViewById(R.id.tv_payment);
        }
    }

    /**
     * Holds a sub-order row's views. drugLv is a LinearLayout that bindItem fills with drug rows
     * inflated by hand.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView drugstoreNameTv;
        LinearLayout drugLv;
        ImageView deliveryMethodTipIv;
        TextView deliveryMethodTv;
        View receiverView;
        TextView receiverTipTv, receiverTv;
        TextView freightTipTv, freightTv;
        TextView tipTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            drugstoreNameTv = (TextView) itemView.findViewById(R.id.tv_drugstore_name);
            drugLv = (LinearLayout) itemView.findViewById(R.id.lv_drug);
            deliveryMethodTipIv = (ImageView) itemView.findViewById(R.id.iv_delivery_method_tip);
            deliveryMethodTv = (TextView) itemView.findViewById(R.id.tv_delivery_method);
            receiverView = itemView.findViewById(R.id.layout_receiver);
            receiverTipTv = (TextView) itemView.findViewById(R.id.tv_receiver_tip);
            receiverTv = (TextView) itemView.findViewById(R.id.tv_receiver);
            freightTipTv = (TextView) itemView.findViewById(R.id.tv_freight_tip);
            freightTv = (TextView) itemView.findViewById(R.id.tv_freight);
            tipTv = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }
}
