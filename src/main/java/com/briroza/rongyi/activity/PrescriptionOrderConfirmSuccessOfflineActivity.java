/*
 * Shows the result after an offline order is confirmed: the chosen agent, and for each sub-order
 * with delivery type 0, the drugstore's name, phone and address. The activity reads the order and
 * sub-orders from the intent and then immediately posts two EventBus events. The first closes the
 * confirm screen for the same order id, and the second asks order lists to refresh. The browse
 * button replaces this screen with the ongoing order page.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.event.OrderConfirmSuccessEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PrescriptionOrderConfirmSuccessOfflineActivity extends RongYiBaseActivity {
    @Bind(R.id.tv_agent_name)
    TextView agentNameTv;
    @Bind(R.id.tv_agent_phone)
    TextView agentPhoneTv;
    @Bind(R.id.tv_agent_identity)
    TextView agentIdentityTv;
    @Bind(R.id.lv_drugstore)
    LinearLayout drugstoreLv;

    private PrescriptionOrder order;
    private ArrayList<PrescriptionSubOrder> subOrders;

    @OnClick(R.id.btn_browse)
    void browseOrder(){
        //进入用户进行中订单页面
        Intent i = new Intent(this, OngoingOrderActivity.class);
        i.putExtra("orderNum",order.getOrderNum());
        i.putExtra("orderId",order.getId());
        startActivity(i);
        // Finishing removes this screen from the back stack, so pressing back on the ongoing order
        // page does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order_confirm_success_offline);
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    private void initData(){
        order = (PrescriptionOrder) getIntent().getSerializableExtra("order");
        subOrders = (ArrayList<PrescriptionSubOrder>) getIntent().getSerializableExtra("subOrders");

        // Posted from onCreate after order is read, so the confirm screen that started this one,
        // which is still registered, finishes while this one opens.
        EventBus.getDefault().post(new OrderConfirmSuccessEvent(order.getId()));
        EventBus.getDefault().post(new UpdateOrderListEvent());
    }

    private void initViews(){
        initTitleBar(R.string.commit_success);

        // These values come from the fields that confirm copied into order before starting this
        // screen.
        agentNameTv.setText(order.getAgentName());
        agentPhoneTv.setText(order.getAgentPhone());
        agentIdentityTv.setText(order.getAgentIdCard());

        drugstoreLv.removeAllViews();
        // Visibility follows the size of the list, not how many rows pass the delivery-type filter
        // below, so a list with no type-0 entries leaves an empty but visible container.
        drugstoreLv.setVisibility(subOrders.size()>0?View.VISIBLE:View.GONE);
        for (int i=0;i<subOrders.size();i++){
            // Only sub-orders with delivery type 0 get a drugstore row.
            if(subOrders.get(i).getDeliveryType() == Integer.valueOf("0").intValue()){
                PrescriptionSubOrder sub = subOrders.get(i);
                // Each row is inflated without a parent and then added to the container in list
                // order.
                View view = LayoutInflater.from(context).inflate(R.layout.item_prescription_order_confirm_success_drugstore,null);

                TextView drugstoreNameTv = (TextView) view.findViewById(R.id.tv_drugstore_name);
                TextView drugstorePhoneTv = (TextView) view.findViewById(R.id.tv_drugstore_phone);
                TextView drugstoreAddressTv = (TextView) view.findViewById(R.id.tv_drugstore_address);
                drugstoreNameTv.setText(sub.getDrugRoomName());
                drugstorePhoneTv.setText(sub.getDrugRoomTelephone());
                drugstoreAddressTv.setText(sub.getDrugRoomAddress());

                drugstoreLv.addView(view);
            }

        }
    }
}
