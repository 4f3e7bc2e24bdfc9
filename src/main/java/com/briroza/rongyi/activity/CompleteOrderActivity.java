/*
 * Shows the details of one prescription order and its sub-orders in a non-refreshing list.
 * onCreate binds views, reads the order number from the intent, sets the title, then posts that
 * number to the order-detail service. The reply's main order and every sub-order, each with its
 * drug list, are parsed into fields. While parsing, two flags record whether any sub-order is
 * delivered by express or picked up in person. updateViews then builds the adapter from the order,
 * the sub-orders and both flags.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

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

public class CompleteOrderActivity extends RongYiBaseActivity {
    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;

    private String orderNum;
    private PrescriptionOrder order;
    private CommittedSubOrderAdapter subOrderAdapter;
    /**
     * Set true while parsing sub-orders and never reset, so each means at least one sub-order of
     * that delivery kind.
     */
    private boolean hasExpress = false;
    private boolean hasSelfget = false;

    /**
     * Parsed sub-orders are appended here, so the list holds one entry per element of the reply
     * array.
     */
    private List<PrescriptionSubOrder> subOrderList = new ArrayList<PrescriptionSubOrder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        ButterKnife.bind(this);

        // Must run before getData, which sends orderNum in the request body.
        initData();
        initViews();
        getData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        orderNum = getIntent().getStringExtra("orderNum");
    }

    private void initViews() {
        initTitleBar(R.string.order_detail);
    }

    /**
     * 请求数据 获取详情
     */
    private void getData() {
        JSONObject obj = new JSONObject();
        try {
            // A JSONException is only printed, and the request is still sent.
            obj.put("orderNum", orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                return super.onError(call, e, errorMessage, errorType, id);
            }

            @Override
            public void onSuccess(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONUtil jsonUtil = new JSONUtil(json);
                    // A missing status reads as -1, so only status 0 gets parsed and shown; any
                    // other reply leaves the list empty.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        JSONObject value = jsonUtil.getJSONObject("value", new JSONObject());
                        JSONUtil valueUtil = new JSONUtil(value);
                        Gson gson = new Gson();
                        // The main order is parsed by Gson from the text under
                        // "ryPrescriptionOrder".
                        order = gson.fromJson(valueUtil.getString("ryPrescriptionOrder", ""), PrescriptionOrder.class);
                        JSONArray subOrderArray = valueUtil.getJSONArray("prescriptionDetailsReponseList",
                                new JSONArray());
                        for (int i = 0; i < subOrderArray.length(); i++) {
                            JSONUtil subOrderUtil = new JSONUtil(subOrderArray.getJSONObject(i));
                            PrescriptionSubOrder subOrder = gson.fromJson(
                                    subOrderUtil.getString("ryPrescriptionSubOrder", ""), PrescriptionSubOrder.class);
                            // Compares the text form of the delivery type: for example 1 gives "1"
                            // and sets hasExpress, 0 gives "0" and sets hasSelfget, and any other
                            // value sets neither.
                            if ("1".equals(String.valueOf(subOrder.getDeliveryType()))) {
                                hasExpress = true;
                            } else if ("0".equals(String.valueOf(subOrder.getDeliveryType()))) {
                                hasSelfget = true;
                            }
                            // The TypeToken carries the generic element type, which erasure would
                            // otherwise lose, so Gson builds PrescriptionSubOrderDrug objects
                            // rather than maps.
                            List<PrescriptionSubOrderDrug> list = gson.fromJson(
                                    subOrderUtil.getString("ryPrescriptionOrderDrugsList", ""),
                                    new TypeToken<List<PrescriptionSubOrderDrug>>() {
                                    }.getType());
                            subOrder.setPrescriptionOrderDrugsList(list);
                            subOrderList.add(subOrder);
                        }
                        // Called only after the loop, so the adapter gets the final values of both
                        // flags.
                        updateViews(order, subOrderList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新UI
     * 
     * @param order 主订单信息
     * @param list 所有子订单信息
     */
    private void updateViews(PrescriptionOrder order, List<PrescriptionSubOrder> list) {
        // A new adapter is built for each call from the order, the sub-orders and both delivery
        // flags.
        subOrderAdapter = new CommittedSubOrderAdapter(this, order, list, hasExpress, hasSelfget);
        recyclerView.setAdapter(subOrderAdapter);
        // Pull-to-refresh and load-more are both turned off because the detail is loaded once, in
        // onCreate.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        // Lays the list out linearly, and the divider decoration is added for the vertical
        // orientation.
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(new SubOrderDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }
}
