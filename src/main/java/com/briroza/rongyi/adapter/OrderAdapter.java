/*
 * Shows prescription orders in a RecyclerView, one card per order with its creation date, a
 * coloured status label, one row per drug, a highlighted drug total, the pay price with freight,
 * and a pay button. The order's status and step strings together pick both the label and the
 * screen that opens on tap: status "0" with step "2" means awaiting payment, and status "0" with
 * any other step means still to be filled in. Tapping a card first notifies the optional listener
 * and then starts the matching detail activity itself, passing the order number and id.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.CompleteOrderActivity;
import com.briroza.rongyi.activity.ExpirationCommittedOrderActivity;
import com.briroza.rongyi.activity.ExpirationUncommittedOrderActivity;
import com.briroza.rongyi.activity.OngoingOrderActivity;
import com.briroza.rongyi.activity.PrescriptionOrderCommitActivity;
import com.briroza.rongyi.activity.PrescriptionOrderPayActivity;
import com.briroza.rongyi.activity.UnpaidOrderActivity;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionOrderDrug;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.PriceUtil;
import com.ixvenor.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PrescriptionOrder> list = new ArrayList<>();
    private Context context;
    private String[] orderStatusStr;
    private OnItemClickListener onItemClickListener;// 点击事件

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list object rather than a copy, so the caller must notify the adapter
     * after changing it.
     */
    public OrderAdapter(Context context, List<PrescriptionOrder> list) {
        this.context = context;
        this.list = list;
        this.orderStatusStr = context.getResources().getStringArray(R.array.orders_status_str);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so its layout params apply, but does not attach, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder instances.
        bindItem((OrderViewHolder) holder, position);
    }

    private void bindItem(final OrderViewHolder holder, final int position) {
        final PrescriptionOrder prescriptionOrder = list.get(position);
        // Parses the full "yyyy-MM-dd HH:mm:ss" creation timestamp and formats only its date part
        // into the date string resource.
        holder.orderDateTv.setText(String.format(context.getResources().getString(R.string.prescription_order_date),
                DateUtils.format(DateUtils.formatTolong(prescriptionOrder.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd")));
        switch (prescriptionOrder.getOrderStatus()) {
            case "0":
                // Within status "0", step "2" marks an order awaiting payment; any other step is
                // shown as still to be filled in.
                if (prescriptionOrder.getStep().equals("2")) {
                    holder.orderStatusTv.setText(R.string.order_status_str_unpaid);
                    holder.orderStatusTv.setTextColor(Color.parseColor("#FC8A8A"));//待付款
                } else {
                    holder.orderStatusTv.setText(R.string.order_status_str_uncommitted);
                    holder.orderStatusTv.setTextColor(Color.parseColor("#76CAC9"));//自定义--待填写
                }
                break;
            case "1":
                holder.orderStatusTv.setText(R.string.order_status_ongoing);//进行中
                holder.orderStatusTv.setTextColor(Color.parseColor("#85CECD"));
                break;
            case "2":
                holder.orderStatusTv.setText(R.string.order_status_complete);
                holder.orderStatusTv.setTextColor(Color.parseColor("#85CECD"));//已完成
                break;
            case "3":
                holder.orderStatusTv.setText(R.string.order_status_str_expiration);//自定义--已失效
                holder.orderStatusTv.setTextColor(Color.parseColor("#898A8E"));
                break;
            default:
                break;
        }

        List<PrescriptionOrderDrug> orderDrugList = prescriptionOrder.getPrescriptionOrderDrugsList();
        // Holders are recycled, so the previous order's drug rows must be cleared first or they
        // would pile up under this order.
        holder.drugListView.removeAllViews();
        // An order with no drugs hides the container instead of showing an empty block.
        holder.drugListView.setVisibility(orderDrugList.size() > 0 ? View.VISIBLE : View.GONE);
        int drugCountNum = 0;
        for (int i = 0; i < orderDrugList.size(); i++) {
            PrescriptionOrderDrug orderDrug = orderDrugList.get(i);
            // Inflating with a null parent drops the row root's XML layout params, so the
            // LinearLayout applies its defaults.
            View view = LayoutInflater.from(context).inflate(R.layout.item_prescription_order_drug, null);
            TextView drugNameTv = (TextView) view.findViewById(R.id.tv_drug_name);
            TextView drugCountTv = (TextView) view.findViewById(R.id.tv_drug_count);
            drugNameTv.setText(orderDrug.getDrugName());
            // The total adds quantities, not rows: drugs of 2 and 3 show "x2" and "x3" and a total
            // of 5.
            drugCountNum += orderDrug.getDrugNum();
            drugCountTv.setText("x" + orderDrug.getDrugNum());
            holder.drugListView.addView(view);
        }
        String drugCount = String.valueOf(drugCountNum);
        String drugCountStr = String.format(context.getResources().getString(R.string.prescription_order_drug_count),
                drugCount);
        SpannableString drugCountSpanStr = new SpannableString(drugCountStr);
        ForegroundColorSpan drugCountSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
        // The highlight assumes exactly one character precedes the number in the formatted string;
        // for a count of 5 it spans indices 1 to 2, and for 12 it spans 1 to 3.
        drugCountSpanStr.setSpan(drugCountSpan, 1, drugCount.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.drugCountTv.setText(drugCountSpanStr);

        String payPrice = PriceUtil.toPriceStr(prescriptionOrder.getActualPayPrice());//实付款
        String freight = PriceUtil.toPriceStr(prescriptionOrder.getFreight());//运费
        String payPriceStr = String.format(context.getResources().getString(R.string.prescription_order_pay_price),
                payPrice, freight);
        SpannableString payPriceSpanStr = new SpannableString(payPriceStr);
        ForegroundColorSpan payPriceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));//实付款金额高亮
        // Likewise, three characters are assumed to precede the pay amount, so the highlight
        // covers indices 3 to 3 plus the amount's length, leaving the freight uncoloured.
        payPriceSpanStr.setSpan(payPriceSpan, 3, payPrice.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.payPriceTv.setText(payPriceSpanStr);

        // Uses the same awaiting-payment test as the status label, so the pay button appears
        // exactly when the label reads unpaid.
        if (prescriptionOrder.getOrderStatus().equals("0") && prescriptionOrder.getStep().equals("2")) {
            holder.payView.setVisibility(View.VISIBLE);//待付款状态显示支付按钮
            // The click listener is set again on every bind so it captures this row's order and
            // not one from a recycled binding.
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PrescriptionOrderPayActivity.class);//点击支付按钮跳转到支付界面
                    intent.putExtra("order", prescriptionOrder);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.payView.setVisibility(View.GONE);
        }

        // Position and order are captured at bind time; the listener runs before navigation and
        // cannot stop the activity from starting.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.item, position, prescriptionOrder);
                }

                LogUtils.i("订单状态 " + prescriptionOrder.getOrderStatus());
                LogUtils.i("配送方式 " + prescriptionOrder.getDeliveryType());
                Intent intent = new Intent();
                intent.putExtra("orderNum", prescriptionOrder.getOrderNum());//订单编号
                intent.putExtra("orderId", prescriptionOrder.getId());//订单ID
                // Status "1" opens the ongoing screen and "2" the completed screen, while "0" and
                // "3" branch on step "2". Any unknown status falls back to the unpaid screen.
                switch (prescriptionOrder.getOrderStatus()) {
                    case "0":

                        //在订单未提交的情况下，可能走两个节点
                        if (prescriptionOrder.getStep().equals("2")) {
                            //待付款
                            LogUtils.i("待付款");
                            intent.setClass(context, UnpaidOrderActivity.class);
                        } else {
                            //待填写
                            LogUtils.i("待付款待提交");
                            intent.setClass(context, PrescriptionOrderCommitActivity.class);
                        }

                        break;
                    case "1":
                        //进行中
                        LogUtils.i("进行中");
                        intent.setClass(context, OngoingOrderActivity.class);
                        break;
                    case "2":
                        //已完成
                        LogUtils.i("已完成");
                        intent.setClass(context, CompleteOrderActivity.class);
                        break;
                    case "3"://订单失效
                        //已失效是两种情况，已提交和未提交
                        if (prescriptionOrder.getStep().equals("2")){
                            //已失效 提交
                            LogUtils.i("已失效已提交");
                            intent.setClass(context, ExpirationCommittedOrderActivity.class);
                        }else {
                            //已失效 未提交
                            LogUtils.i("已失效未提交");
                            intent.setClass(context, ExpirationUncommittedOrderActivity.class);
                        }

                        break;
                    default:
                        intent.setClass(context, UnpaidOrderActivity.class);
                        break;
                }
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up each card's views once when it is inflated, so binding only sets values on them.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        View item;
        TextView orderDateTv;
        TextView orderStatusTv;
        LinearLayout drugListView;
        TextView drugCountTv;
        TextView payPriceTv;
        View payView;
        Button payBtn;

        public OrderViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            orderDateTv = (TextView) itemView.findViewById(R.id.tv_order_date);
            orderStatusTv = (TextView) itemView.findViewById(R.id.tv_order_status);
            drugListView = (LinearLayout) itemView.findViewById(R.id.lv_drug);
            drugCountTv = (TextView) itemView.findViewById(R.id.tv_drug_count);
            payPriceTv = (TextView) itemView.findViewById(R.id.tv_pay_price);
            payView = itemView.findViewById(R.id.layout_pay);
            payBtn = (Button) itemView.findViewById(R.id.btn_pay);
        }
    }

    //子item点击监听
    public interface OnItemClickListener {
        /**
         * Receives the tapped card view, the position captured when the card was bound, and that
         * card's order.
         */
        public void onItemClick(View view, int position, PrescriptionOrder prescriptionOrder);
    }
}
