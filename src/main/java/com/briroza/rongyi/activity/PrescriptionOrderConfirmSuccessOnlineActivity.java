/*
 * Shows the result after an online order is confirmed, with a receiver section for delivery and an
 * agent section for pickup, each shown only when the launching intent says so. initData reads the
 * order, the sub-orders and two flags from the intent. It then posts the events that close the
 * matching confirm screen and refresh order lists. initViews fills only the sections the flags
 * enable, and the browse button replaces this screen with the ongoing order page.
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

public class PrescriptionOrderConfirmSuccessOnlineActivity extends RongYiBaseActivity {
    @Bind(R.id.tv_name)
    TextView nameTv;
    @Bind(R.id.tv_phone)
    TextView phoneTv;
    @Bind(R.id.tv_address)
    TextView addressTv;
    @Bind(R.id.tv_agent_name)
    TextView agentNameTv;
    @Bind(R.id.tv_agent_phone)
    TextView agentPhoneTv;
    @Bind(R.id.tv_agent_identity)
    TextView agentIdentityTv;
    @Bind(R.id.lv_drugstore)
    LinearLayout drugstoreLv;
    @Bind(R.id.layout_receiver)
    View receiverView;
    @Bind(R.id.layout_agent)
    View agentView;

    private PrescriptionOrder order;
    private ArrayList<PrescriptionSubOrder> subOrders;
    /**
     * Set from the "hasExpress" extra; when true, the receiver's name, phone and address are
     * shown.
     */
    private boolean hasExpress = false;
    /**
     * Set from the "hasAgent" extra; when true, the agent details and the drugstore list are
     * built.
     */
    private boolean hasAgent = false;

    @OnClick(R.id.btn_browse)
    void browseOrder(){
        Intent i = new Intent(this, OngoingOrderActivity.class);
        i.putExtra("orderNum",order.getOrderNum());
        i.putExtra("orderId",order.getId());
        startActivity(i);
        // Finishing here keeps back navigation from returning to this result screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order_confirm_success_online);
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    private void initData(){
        order = (PrescriptionOrder) getIntent().getSerializableExtra("order");
        subOrders = (ArrayList<PrescriptionSubOrder>) getIntent().getSerializableExtra("subOrders");
        // Both flags default to false, so a caller that omits them gets a screen with both
        // sections hidden.
        hasExpress = getIntent().getBooleanExtra("hasExpress",false);
        hasAgent = getIntent().getBooleanExtra("hasAgent",false);

        // Posted right after the extras are read, so the confirm screen with the same order id
        // finishes as this one opens.
        EventBus.getDefault().post(new OrderConfirmSuccessEvent(order.getId()));
        EventBus.getDefault().post(new UpdateOrderListEvent());
    }

    private void initViews(){
        initTitleBar(R.string.commit_success);

        // Visibility is set first, and the fill below runs only for the sections that are shown,
        // so a hidden section keeps its layout text.
        receiverView.setVisibility(hasExpress?View.VISIBLE:View.GONE);
        agentView.setVisibility(hasAgent?View.VISIBLE:View.GONE);

        if (hasExpress){
            nameTv.setText(order.getName());
            phoneTv.setText(order.getPhone());
            addressTv.setText(order.getAddress());
        }

        // The drugstore list is built only when the agent section is shown; with hasAgent false,
        // the container keeps its state from the layout.
        if (hasAgent){
            agentNameTv.setText(order.getAgentName());
            agentPhoneTv.setText(order.getAgentPhone());
            agentIdentityTv.setText(order.getAgentIdCard());

            drugstoreLv.removeAllViews();
            // Shown whenever there are sub-orders, even if none has delivery type 0 and no row
            // gets added.
            drugstoreLv.setVisibility(subOrders.size()>0?View.VISIBLE:View.GONE);
            for (int i=0;i<subOrders.size();i++){
                // Only sub-orders with delivery type 0 get a drugstore row showing name, phone and
                // address.
                if(subOrders.get(i).getDeliveryType() == Integer.valueOf("0").intValue()){
                    PrescriptionSubOrder sub = subOrders.get(i);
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
}
