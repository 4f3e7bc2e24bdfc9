/*
 * Shows an order's detail as a read-only list with the pay button fixed as a disabled status
 * label, for the order number passed in the "orderNum" intent extra. onCreate binds the views,
 * reads the number, sets up the title and button, then posts the number to the order-detail
 * endpoint. The callback parses the order and each sub-order with its drug list, records which
 * delivery types occur, and passes everything to updateViews. updateViews builds the
 * committed-sub-order adapter and a total line with the price colored. When the status is not 0 or
 * the body fails to parse, the list and total stay empty.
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
import com.briroza.rongyi.adapter.CommittedSubOrderAdapter;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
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

public class ExpirationCommittedOrderActivity extends RongYiBaseActivity {

    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;
    @Bind(R.id.tv_amount)
    TextView amountTv;
    @Bind(R.id.btn_pay)
    Button payBtn;

    private String orderNum;
    private PrescriptionOrder order;
    private CommittedSubOrderAdapter subOrderAdapter;

    /**
     * Set while parsing when any sub-order has delivery type 1 or 0; both can be true for a mixed
     * order, and both stay false if none matches. They reach the adapter's constructor, so they
     * must be final before updateViews runs.
     */
    private boolean hasExpress = false;
    private boolean hasSelfget = false;

    /**
     * Filled by the callback with one entry per element of the response array, in response order;
     * the same list object is handed to the adapter.
     */
    private List<PrescriptionSubOrder> subOrderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiration_committed_order);
        // Binding must precede initViews, which touches payBtn; before it the bound fields are
        // null.
        ButterKnife.bind(ExpirationCommittedOrderActivity.this);
        initData();
        initViews();
        // Runs last so the request is sent once the views exist; its result arrives later through
        // the callback.
        getData();
    }

    private void initData() {
        // Null when the launching intent has no such extra.
        this.orderNum = getIntent().getStringExtra("orderNum");
    }

    private void initViews() {
        this.initTitleBar(R.string.order_detail);
        payBtn.setText(R.string.order_status_expiration);
        // Nothing in this class enables the button again, so it only shows the status text.
        payBtn.setEnabled(false);
    }

    private void getData() {
        JSONObject obj = new JSONObject();
        try {
            // The request body is a JSON object whose one key is orderNum.
            obj.put("orderNum", orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.i("onSuccess " + result);

                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // With -1 as the fallback, a missing status falls into the same branch as any
                    // nonzero status: nothing is shown.
                    int status = jsonUtil.getInt("status", -1);

                    if (status == 0) {
                        // Empty fallbacks for value and the array mean that missing keys produce
                        // zero sub-orders in the loop below.
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        Gson gson = new Gson();

                        // The order arrives as a JSON string inside value, so it is parsed a
                        // second time with Gson.
                        order = gson.fromJson(valueUtil.getString("ryPrescriptionOrder", ""), PrescriptionOrder.class);

                        JSONArray subOrderArray = valueUtil.getJSONArray("prescriptionDetailsReponseList", new JSONArray());
                        for (int i = 0; i < subOrderArray.length(); i++) {
                            JSONUtil subOrderUtil = new JSONUtil(subOrderArray.getJSONObject(i));
                            PrescriptionSubOrder subOrder = gson.fromJson(subOrderUtil.getString("ryPrescriptionSubOrder", ""), PrescriptionSubOrder.class);
                            // Type 1 sets hasExpress and type 0 sets hasSelfget; any other value
                            // sets neither flag.
                            if (subOrder.getDeliveryType() == Integer.valueOf("1")) {
                                hasExpress = true;
                            } else if (subOrder.getDeliveryType() == Integer.valueOf("0")) {
                                hasSelfget = true;
                            }

                            // The drug list is a separate JSON string; the TypeToken keeps its
                            // element type so Gson builds PrescriptionSubOrderDrug objects, which
                            // are attached before the sub-order is stored.
                            List<PrescriptionSubOrderDrug> list = gson.fromJson(subOrderUtil.getString("ryPrescriptionOrderDrugsList", ""), new TypeToken<List<PrescriptionSubOrderDrug>>() {
                            }.getType());
                            subOrder.setPrescriptionOrderDrugsList(list);
                            subOrderList.add(subOrder);
                        }

                        // Called once, after the whole array is read, so the flags reflect every
                        // sub-order.
                        updateViews(order, subOrderList);
                    }

                } catch (JSONException e) {
                    // A parse error is only logged and updateViews is skipped, leaving the screen
                    // empty.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                // Errors are left entirely to the base callback's handling.
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void updateViews(PrescriptionOrder order, List<PrescriptionSubOrder> list) {
        // The list is built in one pass, so pull and push refresh are turned off and nothing
        // reloads it.
        this.subOrderAdapter = new CommittedSubOrderAdapter(this, order, list, hasExpress, hasSelfget);
        recyclerView.setAdapter(subOrderAdapter);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(new SubOrderDividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The price text is put into the order_actual_amount format string, and the span colors
        // indices 4 up to 4 plus its length. This lands on the price only when the format has
        // exactly four characters before it: for a price text 12.50 (five characters), indices 4
        // to 9 are colored.
        String actualPayPriceStr = PriceUtil.toPriceStr(order.getActualPayPrice());
        String actualPayAmountStr = String.format(getString(R.string.order_actual_amount), actualPayPriceStr);

        SpannableString actualPayAmountSpanStr = new SpannableString(actualPayAmountStr);
        ForegroundColorSpan payPriceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
        actualPayAmountSpanStr.setSpan(payPriceSpan, 4, actualPayPriceStr.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTv.setText(actualPayAmountSpanStr);
    }
}
