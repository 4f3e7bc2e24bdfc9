/*
 * Shows an order's detail with the pay button fixed as a disabled status label, for the order
 * number given in the "orderNum" intent extra. onCreate binds the views, reads the number, sets up
 * the title and button, then posts the number to the order-detail endpoint. The callback parses
 * the order and its sub-orders with their drug lists, notes which delivery types appear, and calls
 * updateViews. updateViews fills the list through the uncommitted-sub-order adapter and writes the
 * total with the price colored. A nonzero status or a parse failure leaves both empty, and no
 * logging is done here.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.UncommittedSubOrderAdapter;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.PriceUtil;
import com.briroza.rongyi.view.SubOrderDividerItemDecoration;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpirationUncommittedOrderActivity extends RongYiBaseActivity {

    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;
    @Bind(R.id.tv_amount)
    TextView amountTv;
    @Bind(R.id.btn_pay)
    Button payBtn;

    private String orderNum;
    private PrescriptionOrder order;
    private UncommittedSubOrderAdapter subOrderAdapter;

    /**
     * Each flag becomes true once any sub-order carries that delivery type (1 for hasExpress, 0
     * for hasSelfget); both may be true. They must be complete before the adapter is built in
     * updateViews.
     */
    private boolean hasExpress = false;
    private boolean hasSelfget = false;

    /**
     * Accumulates the parsed sub-orders in response order; this same list instance is given to the
     * adapter.
     */
    private List<PrescriptionSubOrder> subOrderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiration_uncommitted_order);
        // Must run before initViews, because payBtn is null until it is bound.
        ButterKnife.bind(ExpirationUncommittedOrderActivity.this);
        initData();
        initViews();
        // The request is sent last; the screen is filled asynchronously when the response arrives.
        getData();
    }

    private void initData() {
        // Stays null if the intent carries no such extra.
        this.orderNum = getIntent().getStringExtra("orderNum");
    }

    private void initViews() {
        this.initTitleBar(R.string.order_detail);
        payBtn.setText(R.string.order_status_expiration);
        // The button is never enabled again in this class, so it acts only as a status label.
        payBtn.setEnabled(false);
    }

    private void getData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderNum", orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing status defaults to -1 and is handled like any failure status: the
                    // screen is not filled.
                    int status = jsonUtil.getInt("status", -1);

                    if (status == 0) {
                        // The empty fallbacks mean that an absent value or list yields no
                        // sub-orders rather than a failure.
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        Gson gson = new Gson();

                        // ryPrescriptionOrder holds the order as an embedded JSON string, which
                        // Gson decodes separately.
                        order = gson.fromJson(valueUtil.getString("ryPrescriptionOrder", ""), PrescriptionOrder.class);

                        JSONArray subOrderArray = valueUtil.getJSONArray("prescriptionDetailsReponseList", new JSONArray());
                        for (int i = 0; i < subOrderArray.length(); i++) {
                            JSONUtil subOrderUtil = new JSONUtil(subOrderArray.getJSONObject(i));
                            PrescriptionSubOrder subOrder = gson.fromJson(subOrderUtil.getString("ryPrescriptionSubOrder", ""), PrescriptionSubOrder.class);

                            // Only types 1 and 0 affect the flags; other values are still stored
                            // but mark neither.
                            if (subOrder.getDeliveryType() == Integer.valueOf("1")) {
                                hasExpress = true;
                            } else if (subOrder.getDeliveryType() == Integer.valueOf("0")) {
                                hasSelfget = true;
                            }

                            // The TypeToken preserves the List element type for Gson; the drugs
                            // are set on the sub-order before it is added.
                            List<PrescriptionSubOrderDrug> list = gson.fromJson(subOrderUtil.getString("ryPrescriptionOrderDrugsList", ""), new TypeToken<List<PrescriptionSubOrderDrug>>() {
                            }.getType());
                            subOrder.setPrescriptionOrderDrugsList(list);
                            subOrderList.add(subOrder);
                        }

                        // Runs once after the loop, so the adapter sees every sub-order and the
                        // final flags.
                        updateViews(order, subOrderList);
                    }

                } catch (JSONException e) {
                    // On malformed JSON the error is only printed, and the screen stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                // Error handling is left wholly to the base callback.
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void updateViews(PrescriptionOrder order, List<PrescriptionSubOrder> list) {
        // Refresh in both directions is switched off just below, since the data is loaded only
        // once.
        this.subOrderAdapter = new UncommittedSubOrderAdapter(this, order, list, hasExpress, hasSelfget);
        recyclerView.setAdapter(subOrderAdapter);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(new SubOrderDividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The price is substituted into order_actual_amount, and indices 4 through 4 plus the
        // price length are colored. That matches the price only if the format has four characters
        // before it; a price text of 8.00 colors indices 4 to 8.
        String actualPayPriceStr = PriceUtil.toPriceStr(order.getActualPayPrice());
        String actualPayAmountStr = String.format(getString(R.string.order_actual_amount), actualPayPriceStr);

        SpannableString actualPayAmountSpanStr = new SpannableString(actualPayAmountStr);
        ForegroundColorSpan payPriceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
        actualPayAmountSpanStr.setSpan(payPriceSpan, 4, actualPayPriceStr.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTv.setText(actualPayAmountSpanStr);
    }
}
