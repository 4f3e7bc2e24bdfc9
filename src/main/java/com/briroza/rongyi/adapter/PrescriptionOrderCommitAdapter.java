/*
 * Drives an order-confirmation list: one header row for the whole prescription order, then one row
 * per sub-order. The header picks the payment mode and each sub-order row picks its delivery mode.
 * All choices live in one map keyed by adapter position: key 0 holds the payment choice and keys
 * 1..n hold each sub-order's delivery type, with -1 counting as no choice. Each click handler
 * writes the map and the matching bean, recomputes the first express row, rebinds every row, and
 * then reports through the listener whether every key holds a choice.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.activity.PrescriptionOrderCommitActivity;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.PriceUtil;
import com.ixvenor.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PrescriptionOrderCommitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 gets the header type; every other position is a sub-order row.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private OnAvailableListener onAvailableListener;
    private Context context;
    private PrescriptionOrder order;
    private ArrayList<PrescriptionSubOrder> list = new ArrayList<>();
    /**
     * Position to choice. Key 0 holds the payment source (0 selects the online button, 1 the
     * offline one). Keys 1..n hold delivery type (1 express, 0 self-pickup). The listener receives
     * this same map object.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    /**
     * Set when offline payment is chosen or when the header is bound with payment 1. While true,
     * bindItem disables every row's express button.
     */
    private boolean onlySelfget = false;
    /**
     * Adapter position of the first express row, or -1. Only that row shows its expected freight.
     * Example: delivery types [0,1,1] at positions 1..3 give 2, so position 3 shows zero freight.
     */
    private int firstExpressPos = -1;

    /**
     * Calls checkAvailable at once, so the listener gets the initial state without waiting for a
     * click.
     */
    public void setOnAvailableListener(OnAvailableListener onAvailableListener) {
        this.onAvailableListener = onAvailableListener;
        checkAvailable();
    }

    /**
     * Seeds the map from the beans, offsetting each sub-order by one for the header. getPayFrom is
     * parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException.
     */
    public PrescriptionOrderCommitAdapter(Context context, PrescriptionOrder order, ArrayList<PrescriptionSubOrder> list) {
        this.context = context;
        this.order = order;
        this.list = list;
        map.put(0, Integer.valueOf(order.getPayFrom()));
        for (int i = 0; i < list.size(); i++) {
            map.put(i + 1, list.get(i).getDeliveryType());
            // The -1 check keeps the first express sub-order rather than the last.
            if (list.get(i).getDeliveryType() == Integer.valueOf("1").intValue() && firstExpressPos == -1) {
                firstExpressPos = i + 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_commit_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_commit, parent, false);
            return new ItemViewHolder(view);
        }

        // Not reached in practice, since getItemViewType only returns the two handled types.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    private void bindHeader(HeaderViewHolder holder, final int position) {
        // More than two items means at least two sub-orders, so the tip replaces the divider.
        if (getItemCount() > 2) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.tipView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Position is always 0 here, so this reads the payment choice. A value other than 0 or 1
        // leaves both buttons unselected.
        if (map.get(position) == Integer.valueOf("0")) {
            holder.payOnlineBtn.setSelected(true);
            holder.payOfflineBtn.setSelected(false);
        } else if (map.get(position) == Integer.valueOf("1")) {
            holder.payOnlineBtn.setSelected(false);
            holder.payOfflineBtn.setSelected(true);
            // Item rows bound after this see the flag and disable express.
            onlySelfget = true;
        } else {
            holder.payOnlineBtn.setSelected(false);
            holder.payOfflineBtn.setSelected(false);
        }

        holder.payOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online payment clears the flag so express buttons re-enable on redraw. Sub-order
                // delivery choices are left as they were.
                map.put(position, Integer.valueOf("0"));
                order.setPayFrom("0");
                onlySelfget = false;
                updateFirstExpressPos();
                notifyDataSetChanged();
                checkAvailable();
            }
        });
        holder.payOfflineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put(position, Integer.valueOf("1"));
                order.setPayFrom("1");
                onlySelfget = true;
                // Offline payment resets every sub-order key and bean to self-pickup, matching the
                // express buttons it disables.
                for (Integer key : map.keySet()) {
                    if (key != 0) {
                        map.put(key, Integer.valueOf("0"));
                    }
                }
                for (PrescriptionSubOrder subOrder : list) {
                    subOrder.setDeliveryType(Integer.valueOf("0"));
                }
                // updateFirstExpressPos reads the map, so it must run after the writes above. Then
                // every row is rebound, and availability is reported last with the final state.
                updateFirstExpressPos();
                notifyDataSetChanged();
                checkAvailable();
            }
        });

        holder.nameTv.setText(order.getName());
        // Parses the creation time with seconds and shows only the day part.
        holder.dateTv.setText(DateUtils.format(DateUtils.formatTolong(order.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
        // Province, city and district from shared preferences, joined with no separator.
        holder.addressTv.setText(RongYiApplication.mRongYiSp.getProvince() + RongYiApplication.mRongYiSp.getCity() + RongYiApplication.mRongYiSp.getDistrict());

        holder.paymentTipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.payment_information));
                // Fills the tool-page URL template with the payment page type.
                intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_PAYMENT));
                context.startActivity(intent);
            }
        });
    }

    private void bindItem(final ItemViewHolder holder, final int position) {
        // Minus one because the header occupies position 0.
        final PrescriptionSubOrder subOrder = list.get(position - 1);
        holder.drugstoreNameTv.setText(subOrder.getDrugRoomName());
        final List<PrescriptionSubOrderDrug> drugs = subOrder.getPrescriptionOrderDrugsList();

        // drug
        holder.drugLv.removeAllViews();
        // The drug list is rebuilt from scratch on each bind; an empty drug list hides the
        // container.
        holder.drugLv.setVisibility(drugs.size() > 0 ? View.VISIBLE : View.GONE);
        // Becomes true if any drug in this sub-order has the self-pickup sale mode. It disables
        // express for this row only.
        boolean onlySelfgetItem = false;
        for (int i = 0; i < drugs.size(); i++) {
            PrescriptionSubOrderDrug orderDrug = drugs.get(i);

            View view = LayoutInflater.from(context).inflate(R.layout.item_prescription_sub_order_drug, null);
            View dividerView = view.findViewById(R.id.divider);
            ImageView drugPicIv = (ImageView) view.findViewById(R.id.iv_drug_pic);
            TextView drugNameTv = (TextView) view.findViewById(R.id.tv_drug_name);
            TextView drugCountTv = (TextView) view.findViewById(R.id.tv_drug_count);

            // INVISIBLE on the first drug hides its divider but keeps the space.
            dividerView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            Glide.with(context)
                    .load(orderDrug.getDrugsPic())
                    .crossFade(100)
                    .placeholder(R.drawable.drug_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(drugPicIv);
            drugNameTv.setText(orderDrug.getProductName());
            drugCountTv.setText(String.format(context.getResources().getString(R.string.order_price_count), PriceUtil.toPriceStr(orderDrug.getPrice()), orderDrug.getDrugNum()));
            if ("自提".equals(orderDrug.getSadMode())) {
                onlySelfgetItem = true;
            }

            holder.drugLv.addView(view);
        }

        // Selection follows the map, not the bean. A value other than 0 or 1 leaves both buttons
        // unselected and the tip text unchanged.
        if (map.get(position) == Integer.valueOf("1")) {
            holder.expressBtn.setSelected(true);
            holder.selfgetBtn.setSelected(false);
            holder.tipTv.setText(R.string.receiver_drug_tip_1);
        } else if (map.get(position) == Integer.valueOf("0")) {
            holder.expressBtn.setSelected(false);
            holder.selfgetBtn.setSelected(true);
            holder.tipTv.setText(R.string.receiver_drug_tip_2);
        } else {
            holder.expressBtn.setSelected(false);
            holder.selfgetBtn.setSelected(false);
        }

        // Sets the tip immediately, then runs the same update, recompute, rebind and report
        // sequence as the header buttons.
        holder.expressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tipTv.setText(R.string.receiver_drug_tip_1);
                map.put(position, Integer.valueOf("1"));
                subOrder.setDeliveryType(Integer.valueOf("1"));
                updateFirstExpressPos();
                notifyDataSetChanged();
                checkAvailable();
            }
        });
        holder.selfgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tipTv.setText(R.string.receiver_drug_tip_2);
                map.put(position, Integer.valueOf("0"));
                subOrder.setDeliveryType(Integer.valueOf("0"));
                updateFirstExpressPos();
                notifyDataSetChanged();
                checkAvailable();
            }
        });

        // Express is blocked by offline payment or by any pickup-only drug. Self-pickup is never
        // disabled here.
        if (onlySelfget || onlySelfgetItem) {
            holder.expressBtn.setEnabled(false);
        } else {
            holder.expressBtn.setEnabled(true);
        }

        // -1 hides the receiver section. Express shows the area and freight; self-pickup reuses
        // the same views for the drugstore name and address.
        if (map.get(position) == Integer.valueOf("-1")) {
            holder.receiverView.setVisibility(View.GONE);
        } else if (map.get(position) == Integer.valueOf("1")) {
            holder.receiverView.setVisibility(View.VISIBLE);
            holder.receiverAreaTipTv.setText(R.string.receiver_area_tip);
            holder.receiverAreaTv.setText(RongYiApplication.mRongYiSp.getProvince() + RongYiApplication.mRongYiSp.getCity() + RongYiApplication.mRongYiSp.getDistrict());
            holder.freightTipTv.setText(R.string.order_freight_tip);
            // Freight is charged on the first express row, or when none is recorded. Other express
            // rows show a zero "freight off" text.
            if (firstExpressPos == position || firstExpressPos == -1) {
                holder.freightTv.setText(PriceUtil.toPriceStr(subOrder.getExpectedFreight()));
            } else {
                holder.freightTv.setText(String.format(context.getString(R.string.freight_off), PriceUtil.toPriceStr(0.00)));
            }
            holder.tipTv.setText(R.string.receiver_drug_tip_1);
        } else if (map.get(position) == Integer.valueOf("0")) {
            holder.receiverView.setVisibility(View.VISIBLE);
            holder.receiverAreaTipTv.setText(R.string.selfget_order_self_drugstore_tip);
            holder.receiverAreaTv.setText(subOrder.getDrugRoomName());
            holder.freightTipTv.setText(R.string.selfget_order_drugstore_address_tip);
            holder.freightTv.setText(subOrder.getDrugRoomAddress());
            holder.tipTv.setText(R.string.receiver_drug_tip_2);
        } else {
            holder.receiverView.setVisibility(View.VISIBLE);
        }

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
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Available only when no key holds -1. The listener gets the adapter's own map, order and list
     * objects, not copies.
     */
    private void checkAvailable() {
        boolean isAvailable = true;
        for (Integer key : map.keySet()) {
            if (map.get(key) == -1) {
                isAvailable = false;
                break;
            }
        }
        if (onAvailableListener != null) {
            onAvailableListener.onAvailable(isAvailable, map, order, list);
        }
    }

    /**
     * Scans positions 1..n in order, stopping at the first express; each non-express step sets -1,
     * so no express yields -1. With an empty list the loop does not run and the old value stays.
     * It then asks the host activity to reprice, so the context must be a
     * PrescriptionOrderCommitActivity or the cast throws ClassCastException.
     */
    private void updateFirstExpressPos() {
        for (int i = 1; i < list.size() + 1; i++) {
            // Unboxing needs keys 1..n present, which the constructor guarantees.
            int deliveryType = map.get(i);
            if (deliveryType == Integer.valueOf("1")) {
                firstExpressPos = i;
                break;
            } else {
                firstExpressPos = -1;
            }
        }
        ((PrescriptionOrderCommitActivity) context).setPrice();
    }

    /**
     * Holds the header's order info, tip and payment buttons, looked up once per inflated view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView nameTv;
        TextView dateTv;
        TextView addressTv;
        View tipView;
        View dividerView;
        ImageView paymentTipIv;
        Button payOnlineBtn;
        Button payOfflineBtn;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            addressTv = (TextView) itemView.findViewById(R.id.tv_address);
            tipView = itemView.findViewById(R.id.layout_drugstore_tip);
            dividerView = itemView.findViewById(R.id.divider);
            paymentTipIv = (ImageView) itemView.findViewById(R.id.iv_payment_tip);
            payOnlineBtn = (Button) itemView.findViewById(R.id.btn_pay_online);
            payOfflineBtn = (Button) itemView.findViewById(R.id.btn_pay_offline);
        }
    }

    /**
     * Holds one sub-order row's drugstore name, drug container, delivery buttons and receiver
     * section.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView drugstoreNameTv;
        LinearLayout drugLv;
        ImageView deliveryMethodTipIv;
        Button expressBtn;
        Button selfgetBtn;
        View receiverView;
        TextView receiverAreaTipTv;
        TextView receiverAreaTv;
        TextView freightTipTv;
        TextView freightTv;
        TextView tipTv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            drugstoreNameTv = (TextView) itemView.findViewById(R.id.tv_drugstore_name);
            drugLv = (LinearLayout) itemView.findViewById(R.id.lv_drug);
            deliveryMethodTipIv = (ImageView) itemView.findViewById(R.id.iv_delivery_method_tip);
            expressBtn = (Button) itemView.findViewById(R.id.btn_express);
            selfgetBtn = (Button) itemView.findViewById(R.id.btn_selfget);
            receiverView = itemView.findViewById(R.id.layout_receiver);
            receiverAreaTipTv = (TextView) itemView.findViewById(R.id.tv_receiver_area_tip);
            receiverAreaTv = (TextView) itemView.findViewById(R.id.tv_receiver_area);
            freightTipTv = (TextView) itemView.findViewById(R.id.tv_freight_tip);
            freightTv = (TextView) itemView.findViewById(R.id.tv_freight);
            tipTv = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Current first express position, -1 when none; reflects the last recompute.
     */
    public int getFirstExpressPos() {
        return firstExpressPos;
    }

    /**
     * Receives availability plus the live map, order and sub-order list after each change.
     */
    public interface OnAvailableListener {
        public void onAvailable(boolean isAvailable, Map<Integer, Integer> map, PrescriptionOrder order, ArrayList<PrescriptionSubOrder> list);
    }
}
