/*
 * Builds the rows of a RecyclerView for one prescription order: a header row, one row per
 * sub-order, and a footer row. The constructor stores the order, the sub-order list and two flags
 * for which delivery kinds are present, and it works out once whether the order has been paid.
 * getItemViewType puts the header at position 0 and the footer at list.size() + 1, and it marks
 * each middle row as express or self-pickup from that sub-order's delivery type.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder passes the holder to
 * a bind method that reads the shared order state and the list, using position - 1 to skip the
 * header.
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
import com.briroza.rongyi.activity.DrugDetailActivity;
import com.briroza.rongyi.activity.LogisiticsActivity;
import com.briroza.rongyi.bean.Drug;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.utils.PhoneUtil;
import com.briroza.rongyi.utils.PriceUtil;
import com.ixvenor.library.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子订单列表适配器
 */
public class CommittedSubOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate the drug rows, read string resources, load images through Glide and start
     * activities from the click handlers.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference, so this adapter
     * and the caller share the same list object.
     */
    private List<PrescriptionSubOrder> list = new ArrayList<>();
    private PrescriptionOrder order;
    /**
     * True only when the order's pay price parses to a number above zero. It decides the header
     * tip, whether the captcha blocks show, and the footer's amount label.
     */
    private boolean isPaid = false;

    /**
     * getItemViewType returns only these four values, and onCreateViewHolder has one inflate
     * branch for each of them.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM_EXPRESS = 2;
    private static final int VIEW_TYPE_ITEM_SELFGET = 3;
    private static final int VIEW_TYPE_FOOTER = 4;

    /**
     * These flags come from the caller and are not worked out from the list. hasExpress controls
     * the receiver block in the header, and hasSelfget controls the pickup-agent block.
     */
    private boolean hasExpress = false;
    private boolean hasSelfget = false;

    /**
     * 配送方式: 0：到店自提，1：配送到家
     */
    private String[] deliveryMethods;
    /**
     * bindFooter indexes this by the numeric payFrom when payFrom is neither "-1" nor "0".
     */
    private String[] paymentMethods;

    /**
     * The resource arrays and the paid flag are set up here, once, so the bind methods can read
     * them without further lookups.
     */
    public CommittedSubOrderAdapter(Context context, PrescriptionOrder order, List<PrescriptionSubOrder> list, boolean hasExpress, boolean hasSelfget) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.order = order;
        this.list = list;
        deliveryMethods = context.getResources().getStringArray(R.array.delivery_methods);
        paymentMethods = context.getResources().getStringArray(R.array.payment_methods);
        this.hasExpress = hasExpress;
        this.hasSelfget = hasSelfget;
        // Any parse failure, such as a null or non-numeric pay price, ends in the catch with
        // isPaid false. For example, "12.50" gives true, while "0" or "0.00" gives false because
        // the value is not above zero.
        try {
            isPaid = Double.valueOf(order.getPayPrice()) > 0;
        } catch (Exception e) {
            isPaid = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Each branch inflates with attachToRoot false, because RecyclerView attaches the returned
        // view itself.
        if (viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_committed_order_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM_EXPRESS) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_committed_order_express, parent, false);
            viewHolder = new ItemExpressViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM_SELFGET) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_committed_order_selfget, parent, false);
            viewHolder = new ItemSelfgetViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_committed_order_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, so the holder that onCreateViewHolder built for the
        // position's view type picks the binder.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof ItemExpressViewHolder) {
            bindItemExpress((ItemExpressViewHolder) holder, position);
        } else if (holder instanceof ItemSelfgetViewHolder) {
            bindItemSelfget((ItemSelfgetViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, position);
        }
    }

    /**
     * 绑定订单头
     *  @param holder
     * @param position
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        // The receiver's name, phone and address come from the order itself, not from any
        // sub-order.
        if (hasExpress) {
            holder.receiverInfoView.setVisibility(View.VISIBLE);
            holder.receiverNameTv.setText(order.getName());
            holder.receiverMobileTv.setText(order.getPhone());
            holder.receiverAddressTv.setText(order.getAddress());
        } else {
            holder.receiverInfoView.setVisibility(View.GONE);
        }

        // The pickup agent's name, phone and ID number also come from the order.
        if (hasSelfget) {
            holder.selfgetInfoView.setVisibility(View.VISIBLE);
            holder.selfgetNameTv.setText(order.getAgentName());
            holder.selfgetMobileTv.setText(order.getAgentPhone());
            holder.selfgetIdentityTv.setText(order.getAgentIdCard());
        } else {
            holder.selfgetInfoView.setVisibility(View.GONE);
        }

        // The divider separates the two info blocks, so it shows only when both of them are
        // visible.
        holder.divider.setVisibility(hasExpress && hasSelfget ? View.VISIBLE : View.GONE);

        // Status "3" shows a single-line expiry tip. Statuses "0" to "2" show the two-line pay tip
        // only when the order is unpaid. For any other status no case runs, and tipView keeps the
        // visibility it already had.
        switch (order.getOrderStatus()){
            case "3"://已过期
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipTv1.setText(R.string.order_status_expiration_tip);
                holder.tipTv2.setVisibility(View.GONE);
                break;

            case "2":
            case "1":
            case "0":
                if (isPaid) {
                    holder.tipView.setVisibility(View.GONE);
                }else{
                    holder.tipView.setVisibility(View.VISIBLE);
                    holder.tipTv1.setText(R.string.pay_tip_1);
                    holder.tipTv2.setText(R.string.pay_tip_2);
                    holder.tipTv2.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * 绑定订单尾
     *  @param holder
     * @param position
     */
    private void bindFooter(FooterViewHolder holder, int position) {
        // A payFrom of "-1" shows the unselected label. A payFrom of "0" maps payType to a label,
        // so "1" gives the WeChat string, and any other number, such as "7", gives the balance
        // string. A non-numeric payType makes Integer.valueOf throw, and the empty catch leaves
        // the previous text in place.
        if (!order.getPayFrom().equals("-1")) {
            if (order.getPayFrom().equals("0")) {
                try {
                    switch (Integer.valueOf(order.getPayType())) {
                        case 0:
                            holder.orderPaymentMethodTv.setText(R.string.pay_type_ali);
                            break;
                        case 1:
                            holder.orderPaymentMethodTv.setText(R.string.pay_type_wx);
                            break;
                        case 2:
                            holder.orderPaymentMethodTv.setText(R.string.pay_type_union);
                            break;
                        case 3:
                            holder.orderPaymentMethodTv.setText(R.string.pay_type_cmb);
                            break;
                        default:
                            holder.orderPaymentMethodTv.setText(R.string.pay_type_balance);
                            break;
                    }
                } catch (Exception e) {

                }
            } else {
                // Here payFrom picks the label by position; for example, "2" shows
                // paymentMethods[2].
                holder.orderPaymentMethodTv.setText(paymentMethods[Integer.valueOf(order.getPayFrom())]);
            }
        } else {
            holder.orderPaymentMethodTv.setText(R.string.order_unselected);
        }

        // The two branches differ only in the tip label, and both show the actual pay price and
        // the drug price. For example, an unpaid order with status "3" gets tip_1, while an unpaid
        // order with status "0" or any paid order gets tip_2.
        if (!isPaid && !order.getOrderStatus().equals("0")) {
            holder.orderPaymentAmountTipTv.setText(R.string.order_payment_amount_tip_1);
            holder.orderPaymentAmountTv.setText(PriceUtil.toPriceStr(order.getActualPayPrice()));
            holder.orderDrugAmountTv.setText(PriceUtil.toPriceStr(order.getDrugPrice()));
        } else {
            holder.orderPaymentAmountTipTv.setText(R.string.order_payment_amount_tip_2);
            holder.orderPaymentAmountTv.setText(PriceUtil.toPriceStr(order.getActualPayPrice()));
            holder.orderDrugAmountTv.setText(PriceUtil.toPriceStr(order.getDrugPrice()));
        }

        holder.orderFreightTv.setText(PriceUtil.toPriceStr(order.getFreight()));
        // The points deduction is shown with a leading "- " so it reads as a subtraction from the
        // total.
        holder.orderAmountOffTv.setText("- " + PriceUtil.toPriceStr(order.getIntegralDeduction()));
        // The freight and deduction rows appear only when payFrom is "0", the same case in which
        // the per-method payType labels are used.
        holder.orderFreightView.setVisibility(order.getPayFrom().equals("0") ? View.VISIBLE : View.GONE);
        holder.orderAmountOffView.setVisibility(order.getPayFrom().equals("0") ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定快递配送订单项
     *  @param holder
     * @param position
     */
    private void bindItemExpress(ItemExpressViewHolder holder, int position) {
        // Subtracting one skips the header row, so adapter position 1 maps to list index 0.
        PrescriptionSubOrder subOrder = list.get(position - 1);
        holder.orderNumTv.setText(subOrder.getSubOrderNum());
        // Comparing String.valueOf with "-1" catches the unselected case. Any other value indexes
        // deliveryMethods directly, so deliveryType 1 shows deliveryMethods[1].
        if (!"-1".equals(String.valueOf(subOrder.getDeliveryType()))) {
            holder.deliveryMethodTv.setText(deliveryMethods[subOrder.getDeliveryType()]);
        } else {
            holder.deliveryMethodTv.setText(R.string.order_unselected);
        }

        List<PrescriptionSubOrderDrug> drugs = subOrder.getPrescriptionOrderDrugsList();
        // Holders are recycled, so the drug rows of the sub-order bound earlier must be cleared;
        // otherwise old rows would pile up under the new ones.
        holder.drugLv.removeAllViews();
        holder.drugLv.setVisibility(drugs.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < drugs.size(); i++) {
            final PrescriptionSubOrderDrug orderDrug = drugs.get(i);
            // Each row is inflated without a parent, so addView gives it the LinearLayout's
            // default layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_prescription_sub_order_drug, null);

            // Tapping a drug row opens DrugDetailActivity with a new Drug that carries only the id
            // and common name. orderDrug is final so that this anonymous listener can capture it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DrugDetailActivity.class);

                    Drug drug = new Drug();
                    drug.setId(orderDrug.getDrugId());
                    drug.setCommonName(orderDrug.getCommonName());
                    i.putExtra("drug", drug);
                    context.startActivity(i);
                }
            });

            View dividerView = view.findViewById(R.id.divider);
            ImageView drugPicIv = (ImageView) view.findViewById(R.id.iv_drug_pic);
            TextView drugNameTv = (TextView) view.findViewById(R.id.tv_drug_name);
            TextView drugCountTv = (TextView) view.findViewById(R.id.tv_drug_count);
            // The first row's divider is INVISIBLE, which keeps its space but draws nothing, so
            // dividers appear only between rows.
            dividerView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            // Glide shows the default drug image until the picture loads, caches the source image
            // on disk, and center-crops it into the view.
            Glide.with(context)
                    .load(orderDrug.getDrugsPic())
                    .crossFade(100)
                    .placeholder(R.drawable.drug_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(drugPicIv);
            drugNameTv.setText(orderDrug.getProductName());
            // The unit price from PriceUtil and the drug count fill the two slots of the
            // order_price_count format string.
            drugCountTv.setText(
                    String.format(
                            context.getResources().getString(R.string.order_price_count),
                            PriceUtil.toPriceStr(orderDrug.getPrice()),
                            orderDrug.getDrugNum()
                    )
            );

            holder.drugLv.addView(view);
        }

        // When the order is paid, or its status is "2" or "1", the captcha block shows, the
        // freight row hides, and the logistics button appears only for delivery type 1. In any
        // other case the captcha and the button hide and this sub-order's freight shows.
        if (isPaid || order.getOrderStatus().equals("2")||order.getOrderStatus().equals("1")) {
            holder.captchaView.setVisibility(View.VISIBLE);
            // The captcha text uses the receiver's phone after it passes through
            // PhoneUtil.mobileNumberEncode.
            holder.captchaTv.setText(
                    String.format(
                            context.getResources().getString(R.string.order_captcha),
                            PhoneUtil.mobileNumberEncode(order.getPhone())
                    )
            );
            // The service phone is read from shared preferences under "servicePhone". It defaults
            // to an empty string, so the format call still gets a String argument.
            String phone = (String) SPUtils.get(context, "servicePhone", "");
            holder.tipTv.setText(
                    String.format(
                            context.getResources().getString(R.string.order_captcha_express_tip),
                            phone
                    )
            );
            holder.freightView.setVisibility(View.GONE);
            if ("1".equals(String.valueOf(subOrder.getDeliveryType()))) {
                holder.kuaidi.setVisibility(View.VISIBLE);
                holder.kuaidi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This loop scans the whole sub-order list, not just this row, and counts
                        // every sub-order with delivery type 1. For example, types 1, 0, 1 give
                        // num 2 and both of those ids.
                        int num = 0;
                        ArrayList<String> orderIdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if ("1".equals(String.valueOf(list.get(i).getDeliveryType()))) {
                                num++;
                                orderIdList.add(list.get(i).getId());
                            }
                        }

                        // LogisiticsActivity receives the count as "num" and the matching ids as
                        // "orderIdList".
                        Intent intent = new Intent(context, LogisiticsActivity.class);
                        intent.putExtra("num", num);
                        intent.putStringArrayListExtra("orderIdList", orderIdList);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.kuaidi.setVisibility(View.GONE);
            }
        } else {
            holder.captchaView.setVisibility(View.GONE);
            holder.freightView.setVisibility(View.VISIBLE);
            holder.freightTv.setText(PriceUtil.toPriceStr(subOrder.getFreight()));
            holder.kuaidi.setVisibility(View.GONE);
        }

        // The drugstore row is shown only for order status "2" or "1".
        if (order.getOrderStatus().equals("2")||order.getOrderStatus().equals("1")||order.getOrderStatus().equals("1")) {
            holder.drugstoreView.setVisibility(View.VISIBLE);
        } else {
            holder.drugstoreView.setVisibility(View.GONE);
        }
        // For the same statuses the row is filled with the sub-order's pharmacy name; otherwise
        // the row stays hidden.
        if (order.getOrderStatus().equals("2")||order.getOrderStatus().equals("1")||order.getOrderStatus().equals("1")) {
            holder.drugstoreView.setVisibility(View.VISIBLE);
            holder.drugstoreTv.setText(subOrder.getDrugRoomName());
        } else {
            holder.drugstoreView.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定到店自提订单项
     *
     * @param holder
     * @param position
     */
    private void bindItemSelfget(ItemSelfgetViewHolder holder, int position) {
        // As in the express binder, position - 1 skips the header.
        PrescriptionSubOrder subOrder = list.get(position - 1);
        holder.orderIdTv.setText(subOrder.getSubOrderNum());
        // The unselected and indexed cases work the same way as in bindItemExpress.
        if (!"-1".equals(String.valueOf(subOrder.getDeliveryType()))) {
            holder.deliveryMethodTv.setText(deliveryMethods[subOrder.getDeliveryType()]);
        } else {
            holder.deliveryMethodTv.setText(R.string.order_unselected);
        }

        List<PrescriptionSubOrderDrug> drugs = subOrder.getPrescriptionOrderDrugsList();
        // Clearing the container is again needed because this holder may have shown another
        // sub-order's drugs.
        holder.drugLv.removeAllViews();
        holder.drugLv.setVisibility(drugs.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < drugs.size(); i++) {
            final PrescriptionSubOrderDrug orderDrug = drugs.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_prescription_sub_order_drug, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DrugDetailActivity.class);

                    Drug drug = new Drug();
                    drug.setId(orderDrug.getDrugId());
                    drug.setCommonName(orderDrug.getCommonName());
                    i.putExtra("drug", drug);
                    context.startActivity(i);
                }
            });

            View dividerView = view.findViewById(R.id.divider);
            ImageView drugPicIv = (ImageView) view.findViewById(R.id.iv_drug_pic);
            TextView drugNameTv = (TextView) view.findViewById(R.id.tv_drug_name);
            TextView drugCountTv = (TextView) view.findViewById(R.id.tv_drug_count);
            dividerView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            Glide.with(context)
                    .load(orderDrug.getDrugsPic())
                    .crossFade(100)
                    .placeholder(R.drawable.drug_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(drugPicIv);
            drugNameTv.setText(orderDrug.getProductName());
            drugCountTv.setText(
                    String.format(
                            context.getResources().getString(R.string.order_price_count),
                            PriceUtil.toPriceStr(orderDrug.getPrice()),
                            orderDrug.getDrugNum()
                    )
            );

            holder.drugLv.addView(view);
        }

        // For self-pickup rows the pharmacy name, address and phone are filled on every bind,
        // whatever the order status.
        holder.drugstoreTv.setText(subOrder.getDrugRoomName());
        holder.drugstoreAddressTv.setText(subOrder.getDrugRoomAddress());
        holder.drugstorePhoneTv.setText(subOrder.getDrugRoomTelephone());

        // This uses the same condition as the express rows, but the captcha shows the pickup
        // agent's encoded phone with the self-pickup tip, and there is no freight row or logistics
        // button.
        if (isPaid || order.getOrderStatus().equals("2")||order.getOrderStatus().equals("1")) {
            holder.captchaView.setVisibility(View.VISIBLE);
            holder.captchaTv.setText(
                    String.format(
                            context.getResources().getString(R.string.order_captcha),
                            PhoneUtil.mobileNumberEncode(order.getAgentPhone())
                    )
            );
            // As in the express binder, a missing preference gives an empty phone string.
            String phone = (String)SPUtils.get(context, "servicePhone", "");
            holder.tipTv.setText(
                    String.format(
                            context.getResources().getString(R.string.order_captcha_selfget_tip),
                            phone
                    )
            );
        } else {
            holder.captchaView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One header plus one row per sub-order plus one footer, so an empty list still gives two
        // rows.
        return 1 + list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three sub-orders, position 0 is the header, positions 1 to 3 are sub-orders and
        // position 4 is the footer. Only delivery type 1 gives the express layout; any other
        // value, including -1, gives the self-pickup layout.
        int viewType = 0;
        if (position == 0) {
            viewType = VIEW_TYPE_HEADER;
        } else if (position == list.size() + 1) {
            viewType = VIEW_TYPE_FOOTER;
        } else {
            PrescriptionSubOrder subOrder = list.get(position - 1);
            viewType = "1".equals(String.valueOf(subOrder.getDeliveryType())) ? VIEW_TYPE_ITEM_EXPRESS : VIEW_TYPE_ITEM_SELFGET;
        }
        return viewType;
    }

    /**
     * 订单头
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder runs its findViewById lookups once per inflated view, so the bind methods
         * can set views directly.
         */
        View view;
        View receiverInfoView;
        TextView receiverNameTv;
        TextView receiverMobileTv;
        TextView receiverAddressTv;
        View selfgetInfoView;
        TextView selfgetNameTv;
        TextView selfgetMobileTv;
        TextView selfgetIdentityTv;
        View divider;
        View tipView;
        TextView tipTv1;
        TextView tipTv2;

        /**
         * The tip, receiver, divider and agent views are looked up here for bindHeader to show,
         * hide and fill.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tipView = itemView.findViewById(R.id.layout_tip);
            tipTv1 = (TextView) itemView.findViewById(R.id.tv_order_tip_1);
            tipTv2 = (TextView) itemView.findViewById(R.id.tv_order_tip_2);
            receiverInfoView = itemView.findViewById(R.id.layout_receiver_info);
            receiverNameTv = (TextView) itemView.findViewById(R.id.tv_receiver_name);
            receiverMobileTv = (TextView) itemView.findViewById(R.id.tv_receiver_mobile);
            receiverAddressTv = (TextView) itemView.findViewById(R.id.tv_receiver_address);
            divider = itemView.findViewById(R.id.divider);
            selfgetInfoView = itemView.findViewById(R.id.layout_selfget_info);
            selfgetNameTv = (TextView) itemView.findViewById(R.id.tv_agent_name);
            selfgetMobileTv = (TextView) itemView.findViewById(R.id.tv_selfget_mobile);
            selfgetIdentityTv = (TextView) itemView.findViewById(R.id.tv_agent_identity);
        }
    }

    /**
     * 订单尾
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views hold the order-level payment method, amount label, amounts, freight and
         * deduction that bindFooter fills.
         */
        View view;
        TextView orderPaymentMethodTv;
        TextView orderPaymentAmountTipTv;
        TextView orderPaymentAmountTv;
        TextView orderDrugAmountTv;
        View orderFreightView;
        TextView orderFreightTv;
        View orderAmountOffView;
        TextView orderAmountOffTv;

        /**
         * The freight and deduction layouts are kept as well as their text views, because
         * bindFooter toggles whole rows.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            orderPaymentMethodTv = (TextView) itemView.findViewById(R.id.tv_order_payment_method);
            orderPaymentAmountTipTv = (TextView) itemView.findViewById(R.id.tv_order_payment_amount_tip);
            orderPaymentAmountTv = (TextView) itemView.findViewById(R.id.tv_order_payment_amount);
            orderDrugAmountTv = (TextView) itemView.findViewById(R.id.tv_order_drug_amount);
            orderFreightView = itemView.findViewById(R.id.layout_freight);
            orderFreightTv = (TextView) itemView.findViewById(R.id.tv_freight);
            orderAmountOffView = itemView.findViewById(R.id.layout_order_amount_off);
            orderAmountOffTv = (TextView) itemView.findViewById(R.id.tv_order_amount_off);
        }
    }

    /**
     * 快递配送订单
     */
    public class ItemExpressViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views hold the express sub-order's number, drug container, delivery method,
         * pharmacy, freight, captcha and logistics button.
         */
        View view;
        TextView orderNumTv;
        LinearLayout drugLv;
        TextView deliveryMethodTv;
        View drugstoreView;
        TextView drugstoreTv;
        View freightView;
        TextView freightTv;
        View captchaView;
        TextView captchaTv;
        TextView tipTv;
        Button kuaidi;//查看物流

        /**
         * drugLv is cast to LinearLayout because bindItemExpress adds one inflated view per drug
         * into it.
         */
        public ItemExpressViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            orderNumTv = (TextView) itemView.findViewById(R.id.tv_order_num);
            drugLv = (LinearLayout) itemView.findViewById(R.id.lv_drug);
            deliveryMethodTv = (TextView) itemView.findViewById(R.id.tv_delivery_method);
            drugstoreView = itemView.findViewById(R.id.layout_drugstore);
            drugstoreTv = (TextView) itemView.findViewById(R.id.tv_drugstore);
            freightView = itemView.findViewById(R.id.layout_freight);
            freightTv = (TextView) itemView.findViewById(R.id.tv_freight);
            captchaView = itemView.findViewById(R.id.layout_captcha);
            captchaTv = (TextView) itemView.findViewById(R.id.tv_captcha);
            tipTv = (TextView) itemView.findViewById(R.id.tip_get_drug);
            kuaidi = (Button) itemView.findViewById(R.id.kuaidi);

        }
    }

    /**
     * 到店自提订单
     */
    public class ItemSelfgetViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views hold the self-pickup sub-order's number, drug container, delivery method,
         * pharmacy details and captcha.
         */
        View view;
        TextView orderIdTv;
        LinearLayout drugLv;
        TextView deliveryMethodTv;
        TextView drugstoreTv;
        TextView drugstoreAddressTv;
        TextView drugstorePhoneTv;
        View captchaView;
        TextView captchaTv;
        TextView tipTv;

        /**
         * There is no freight row or logistics button here, because bindItemSelfget never sets
         * either.
         */
        public ItemSelfgetViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            orderIdTv = (TextView) itemView.findViewById(R.id.tv_order_id);
            drugLv = (LinearLayout) itemView.findViewById(R.id.lv_drug);
            deliveryMethodTv = (TextView) itemView.findViewById(R.id.tv_delivery_method);
            drugstoreTv = (TextView) itemView.findViewById(R.id.tv_drugstore);
            drugstoreAddressTv = (TextView) itemView.findViewById(R.id.tv_drugstore_address);
            drugstorePhoneTv = (TextView) itemView.findViewById(R.id.tv_drugstore_phone);
            captchaView = itemView.findViewById(R.id.layout_captcha);
            captchaTv = (TextView) itemView.findViewById(R.id.tv_captcha);
            tipTv = (TextView) itemView.findViewById(R.id.tip_get_drug);
        }
    }


}
