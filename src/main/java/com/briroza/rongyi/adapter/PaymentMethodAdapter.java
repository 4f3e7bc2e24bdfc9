/*
 * Lists payment methods in a ListView and tracks a single choice as the index held in selected,
 * where -1 means none. initData replaces the rows and picks the starting choice: the method
 * flagged default, moved on to the next one when its balance text equals the "not enough" string,
 * then reports that choice to the listener. getView redraws each row from selected and disables a
 * balance row that lacks funds. Taps on the row or the checkbox update selected, notify the
 * listener and redraw, so only one box stays checked.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends BaseAdapter {
    private List<PaymentMethod> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnItemSelectListener onItemSelectListener;
    /**
     * Starts at 0, so the first row shows as checked until initData picks a choice.
     */
    private int selected = 0;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * The list is kept by reference, so initData's clear and refill change the caller's list
     * object too.
     */
    public PaymentMethodAdapter(Context context, List<PaymentMethod> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * A null or empty list is ignored, and the previous rows and selection are kept.
     */
    public void initData(List<PaymentMethod> list) {
        if (list != null && list.size() > 0) {

            PaymentMethod defaultPayMethod = null ;// 默认支付方式
            int defaultPayIndex = -1 ;// 默认支付方式位置
            // The loop does not break, so if several methods are flagged default, the last one
            // wins; if none is flagged, the index stays -1.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isDefault()) {
                    defaultPayMethod = list.get(i);
                    defaultPayIndex = i;
                }
            }

            // 默认支付方式余额不足时，改选下一个支付方式
            if (defaultPayMethod!=null && context.getString(R.string.balance_is_not_enough).equals(defaultPayMethod.getBalance())){
                // Example with three methods: a default at index 1 moves to 2, and a default at
                // index 2 wraps to 0. A lone method leaves nothing selected. The method moved to
                // is not checked for balance.
                if (list.size()==1){
                    defaultPayIndex = -1;
                }else {
                    if (defaultPayIndex==list.size()-1){
                        defaultPayIndex = 0;
                    }else {
                        defaultPayIndex = defaultPayIndex+1;
                    }
                }
            }

            selected = defaultPayIndex ;

            if (onItemSelectListener!=null){
                // The listener hears the choice before the new rows are copied in; the method
                // passed comes from the incoming list.
                onItemSelectListener.onItemSelect(selected,selected==-1?null:list.get(selected));
            }

            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled view when one is given, so every state below is reset for each row.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_payment_method, null);

        final PaymentMethod paymentMethod = list.get(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        TextView tip = (TextView) convertView.findViewById(R.id.tip);
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);

        // The divider is hidden for position 0 only, so a recycled first-row view shows it again.
        convertView.findViewById(R.id.divider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        text.setText(paymentMethod.getTypeName());
        // The tip and enabled state are reset before the switch so that non-balance rows do not
        // inherit a disabled state from a recycled balance row.
        tip.setVisibility(View.INVISIBLE);
        // The checked state comes only from selected, so a redraw clears every other row's box.
        cb.setChecked(selected == position);
        cb.setEnabled(true);

        switch (paymentMethod.getTypeCode()) {
            // 0=支付宝；1=微信；2=银联；99=余额支付
            case 0:
                iv.setImageResource(R.drawable.iv_ali);
                break;
            case 1:
                iv.setImageResource(R.drawable.iv_wx);
                break;
            case 2:
                iv.setImageResource(R.drawable.iv_union);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_pay04);
                break;

            case 99:
                iv.setImageResource(R.drawable.iv_balance);
                // A balance method whose balance equals the "not enough" text is disabled and
                // shows its tip. Other types stay enabled.
                boolean isBalanceNotEnough = context.getString(R.string.balance_is_not_enough).equals(paymentMethod.getBalance());
                cb.setEnabled(!isBalanceNotEnough);
                tip.setVisibility(isBalanceNotEnough ? View.VISIBLE : View.INVISIBLE);

                break;
        }


        // Listeners are set again on each call so they capture this row's position, method and
        // checkbox.
        View itemView = convertView.findViewById(R.id.layout);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a disabled row are ignored. Tapping the checked row unchecks it, sets
                // selected to -1 and sends the listener a null method.
                if (cb.isEnabled() ) {
                    cb.setChecked(!cb.isChecked());

                    if (cb.isChecked()) {
                        selected = position;
                        if (onItemSelectListener != null) onItemSelectListener.onItemSelect(position, paymentMethod);
                    } else {
                        selected = -1;
                        if (onItemSelectListener != null) onItemSelectListener.onItemSelect(position, null);
                    }

                    notifyDataSetChanged();
                }
            }
        });

        // The checkbox toggles itself before onClick runs, so isChecked already reads the new
        // state; a disabled checkbox delivers no click.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.isChecked() ) {
                    selected = position;
                    if (onItemSelectListener != null) onItemSelectListener.onItemSelect(position, paymentMethod);
                } else {
                    selected = -1;
                    if (onItemSelectListener != null) onItemSelectListener.onItemSelect(position, null);
                }

                // Redrawing applies the new selected to all rows, which unchecks the previously
                // chosen row.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public interface OnItemSelectListener {
        /**
         * The method is null when nothing is selected; the position is -1 from initData, or the
         * tapped row when it was just unchecked.
         */
        public void onItemSelect(int selectedPosition, PaymentMethod paymentMethod);
    }
}
