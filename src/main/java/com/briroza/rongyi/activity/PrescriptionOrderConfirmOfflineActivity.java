/*
 * Shows a prescription order for offline pickup, lets the user change the agent who will collect
 * it, and submits that choice to the server. The order and its sub-orders arrive as serializable
 * intent extras and are read in onCreate before any view is filled, because initViews and every
 * handler dereference order. Choosing an agent goes out to SelectAgentActivity and comes back
 * through onActivityResult, which updates both the text views and the order. confirm posts the
 * agent fields and, on status 0, opens the success screen with the updated order. This screen
 * closes only when an OrderConfirmSuccessEvent carrying the same order id arrives over EventBus.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.Agent;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.OrderConfirmSuccessEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.PriceUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionOrderConfirmOfflineActivity extends RongYiBaseActivity {
    /**
     * Request code that onActivityResult checks to tell the agent picker's result apart from any
     * other result.
     */
    private static final int REQUEST_AGENT = 10002;
    @Bind(R.id.tv_amount)
    TextView amountTv;
    @Bind(R.id.tv_agent_name)
    TextView agentNameTv;
    @Bind(R.id.tv_agent_phone)
    TextView agentPhoneTv;
    @Bind(R.id.tv_agent_identity)
    TextView agentIdentityTv;
    @Bind(R.id.tv_product_amount)
    TextView productAmountTv;
    @Bind(R.id.tv_reduce)
    TextView reduceTv;
    @Bind(R.id.tv_freight)
    TextView freightTv;
    @Bind(R.id.rl_yf)
    RelativeLayout freightView;

    /**
     * Read once from the launching intent; it also carries the agent fields forward to the success
     * screen.
     */
    private PrescriptionOrder order;
    private ArrayList<PrescriptionSubOrder> subOrders;

    @OnClick(R.id.btn_confirm)
    void confirm(){
        // The request body takes the agent values from the text views, so whatever the screen
        // shows is what gets sent, whether it came from the order or from the picker.
        JSONObject obj = new JSONObject();
        try {
            obj.put("prescriptionOrderId",order.getId());
            obj.put("agentName",agentNameTv.getText().toString());
            // Copying the values into order keeps it in step with the request body, because the
            // success screen displays order's agent fields.
            order.setAgentName(agentNameTv.getText().toString());
            obj.put("agentPhone",agentPhoneTv.getText().toString());
            order.setAgentPhone(agentPhoneTv.getText().toString());
            obj.put("agentIdCard",agentIdentityTv.getText().toString());
            order.setAgentIdCard(agentIdentityTv.getText().toString());
            // Points are not used on this path; the request always sends 0 for isUseIntegral.
            obj.put("isUseIntegral",0);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever keys were
            // already added.
            e.printStackTrace();
        }

        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_ADDRESS_UPDATE,obj.toString(),new StringCallBack(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog opened here is closed in both onSuccess and onError.
                CommonProgressDialog.showProgressBar(PrescriptionOrderConfirmOfflineActivity.this,false);
            }

            @Override
            public void onSuccess(String result, int id) {
                Log.d("=RESULT=",result);
                CommonProgressDialog.close();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status",-1);
                    // Only status 0 moves on; any other status, or a body that fails to parse as
                    // JSON, leaves the user on this screen with nothing shown.
                    if (status == 0){
                        Intent i = new Intent(PrescriptionOrderConfirmOfflineActivity.this,PrescriptionOrderConfirmSuccessOfflineActivity.class);
                        i.putExtra("order",order);
                        i.putExtra("subOrders",subOrders);
                        // This activity is not finished here; the success screen posts the event
                        // that makes onOrderConfirmSuccessEvent close it.
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                // Delegates to the base callback after closing the dialog, so the base class's
                // error handling still runs.
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    @OnClick(R.id.layout_agent)
    void chooseAgent(){
        Intent i = new Intent(this, SelectAgentActivity.class);
        startActivityForResult(i,REQUEST_AGENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order_confirm_offline);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the event from the success screen
        // still reaches this screen while it sits in the back stack.
        EventBus.getDefault().register(this);

        initData();
        initViews();
    }

    private void initData(){
        order = (PrescriptionOrder) getIntent().getSerializableExtra("order");
        subOrders = (ArrayList<PrescriptionSubOrder>) getIntent().getSerializableExtra("subOrders");
    }

    private void initViews(){
        initTitleBar(R.string.order_confirm);

        // The agent rows start out with the order's own name, phone and ID card, which stand as
        // the agent until the user picks another.
        agentNameTv.setText(order.getName());
        agentPhoneTv.setText(order.getPhone());
        agentIdentityTv.setText(order.getIdCard());

        productAmountTv.setText(PriceUtil.toPriceStr(order.getDrugPrice()));
        // The deduction is shown as the formatted price with a leading minus sign.
        reduceTv.setText("-"+PriceUtil.toPriceStr(order.getIntegralDeduction()));
        freightTv.setText(PriceUtil.toPriceStr(order.getFreight()));
        try{
            // A freight of zero or less hides the whole freight row instead of showing a zero
            // amount.
            if(Integer.valueOf(order.getFreight()) <=0){
                freightView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // freight not parseable: keep the freight row visible
        }


        String amount = PriceUtil.toPriceStr(order.getActualPayPrice());
        String amountStr = String.format(getString(R.string.order_amount),amount);
        SpannableString spb = new SpannableString(amountStr);
        // The highlight starts at index 3 and spans the formatted amount, so the order_amount
        // format must place the amount right after a three-character prefix; for an amount string
        // 5 characters long, the orange span covers indexes 3 to 8.
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
        spb.setSpan(span, 3, 3+amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTv.setText(spb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other request code, leaves the current agent unchanged.
        if (requestCode == REQUEST_AGENT && resultCode == RESULT_OK){
            // A RESULT_OK reply must carry an "agent" extra; the same three values go to both the
            // views and order, so the displayed agent and the submitted one agree.
            Agent agent = (Agent)data.getSerializableExtra("agent");
            agentNameTv.setText(agent.getName());
            agentPhoneTv.setText(agent.getPhone());
            agentIdentityTv.setText(agent.getIdCardNum());

            order.setAgentName(agent.getName());
            order.setAgentPhone(agent.getPhone());
            order.setAgentIdCard(agent.getIdCardNum());
        }
    }

    @Subscribe
    public void onOrderConfirmSuccessEvent(OrderConfirmSuccessEvent event){
        // Events for other orders are ignored, so only a confirmation of this order closes the
        // screen.
        if (event.getId().equals(this.order.getId())){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
