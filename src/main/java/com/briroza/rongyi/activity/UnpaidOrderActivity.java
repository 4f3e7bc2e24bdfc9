/*
 * Shows an unpaid prescription order fetched by its order number. onCreate binds the views,
 * registers for PayEvents, reads the number from the intent and posts a detail request. On a
 * status-0 reply the callback parses the order and its sub-orders, each with its drug list, and
 * records whether any sub-order uses delivery type 1 or 0. It then hands everything to
 * updateViews, which builds the list and the colored total. The pay button opens the payment
 * screen with the parsed order, and a PayEvent carrying this order's id closes the activity.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.CommittedSubOrderAdapter;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.PayEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.PriceUtil;
import com.briroza.rongyi.view.SubOrderDividerItemDecoration;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnpaidOrderActivity extends RongYiBaseActivity {

    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;

    @Bind(R.id.tv_amount)
    TextView amountTv;

    @Bind(R.id.btn_pay)
    Button payBtn;

    private String orderNum;

    private CommittedSubOrderAdapter subOrderAdapter;

    private PrescriptionOrder order;

    /**
     * In the shown code both flags only ever become true, during parsing. They are read once, when
     * updateViews passes them to the adapter.
     */
    private boolean hasExpress = false;
    private boolean hasSelfget = false;

    /**
     * Sub-orders are appended as they are parsed. getData runs only from onCreate, so the list is
     * filled once.
     */
    private List<PrescriptionSubOrder> subOrderList = new ArrayList<>();

    @OnClick(R.id.btn_pay)
    void pay(){
        // Nothing to pay until the detail request has delivered the order.
        if (order == null) return;
        Intent intent = new Intent(UnpaidOrderActivity.this, PrescriptionOrderPayActivity.class);
        // The whole parsed order object travels as an extra under the key "order".
        intent.putExtra("order",order);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpaid_order);
        ButterKnife.bind(this);
        // Registration here and unregistration in onDestroy bound the period in which onPayEvent
        // can be delivered.
        EventBus.getDefault().register(this);
        initData();
        initViews();
        getData();
    }

    @Subscribe
    public void onPayEvent(PayEvent event){
        // order is set only after the detail request succeeds; a PayEvent that arrives before
        // then cannot be this order's and is ignored.
        if(order != null && event.getId().equals(order.getId())){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        orderNum = getIntent().getStringExtra("orderNum");
    }

    private void initViews() {
        initTitleBar(R.string.order_detail);
    }

    private void getData(){

        JSONObject obj = new JSONObject();
        try {
            // The request body is a JSON object holding only the order number read from the
            // intent.
            obj.put("orderNum",orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {

                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A reply without a status field reads as -1, so it counts as a failure and
                    // nothing is shown.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {

                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value",new JSONObject()));
                        Gson gson = new Gson();
                        // The order arrives as JSON text nested inside "value", so Gson parses it
                        // a second time into the object.
                        order = gson.fromJson(valueUtil.getString("ryPrescriptionOrder",""), PrescriptionOrder.class);

                        JSONArray subOrderArray = valueUtil.getJSONArray("prescriptionDetailsReponseList", new JSONArray());
                        for(int i=0;i<subOrderArray.length();i++){
                            JSONUtil subOrderUtil = new JSONUtil(subOrderArray.getJSONObject(i));
                            PrescriptionSubOrder subOrder = gson.fromJson(subOrderUtil.getString("ryPrescriptionSubOrder",""),PrescriptionSubOrder.class);

                            // "1" = express delivery, "0" = self pick-up
                            if(subOrder.getDeliveryType()==Integer.valueOf("1")){
                                hasExpress = true;
                            } else if (subOrder.getDeliveryType()==Integer.valueOf("0")){
                                hasSelfget = true;
                            }

                            // A TypeToken keeps the list's element type, so Gson builds
                            // PrescriptionSubOrderDrug objects rather than untyped maps.
                            List<PrescriptionSubOrderDrug> list = gson.fromJson(subOrderUtil.getString("ryPrescriptionOrderDrugsList",""), new TypeToken<List<PrescriptionSubOrderDrug>>(){}.getType());

                            subOrder.setPrescriptionOrderDrugsList(list);

                            subOrderList.add(subOrder);
                        }
                        // This runs only for status 0. For any other status the list stays empty
                        // and order stays null, which also makes pay() return early.
                        updateViews(order,subOrderList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                // Error handling is left entirely to the base callback.
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }
    private void updateViews(PrescriptionOrder order,List<PrescriptionSubOrder> list){

        subOrderAdapter = new CommittedSubOrderAdapter(this,order,list,hasExpress,hasSelfget);
        recyclerView.setAdapter(subOrderAdapter);
        // Pull-down and push-up refresh are both turned off, so the list only shows what this one
        // request returned.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(new SubOrderDividerItemDecoration(UnpaidOrderActivity.this, LinearLayoutManager.VERTICAL));

        String actualPayPriceStr = PriceUtil.toPriceStr(order.getActualPayPrice());
        String actualPayAmountStr = String.format(getString(R.string.order_amount), actualPayPriceStr);
        SpannableString actualPayAmountSpanStr = new SpannableString(actualPayAmountStr);
        ForegroundColorSpan payPriceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
        // The orange span covers index 3 up to 3 plus the price text's length. It lines up with
        // the price only if the formatted order_amount text has exactly three characters before
        // it. For example, a price text of five characters colors indices 3 through 7.
        actualPayAmountSpanStr.setSpan(payPriceSpan, 3, actualPayPriceStr.length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTv.setText(actualPayAmountSpanStr);

    }
}
