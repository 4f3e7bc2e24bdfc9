/*
 * Shows the detail of one prescription order. The order number comes from the intent extra
 * orderId, and getData posts it to the order-detail endpoint. On a reply with status 0, the order,
 * its sub-orders and each sub-order's drug list are parsed and handed to a
 * CommittedSubOrderAdapter on the recycler view. While parsing, hasExpress and hasSelfget record
 * which delivery types appear among the sub-orders, and the adapter receives both flags. onCreate
 * must bind views before anything touches recyclerView, and must run initData before getData reads
 * orderId.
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
import com.briroza.rongyi.utils.LogUtils;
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

/**
 * 进行中的订单
 */
public class OngoingOrderActivity extends RongYiBaseActivity {

    /**
     * Read from the extra orderId and sent to the server under the key orderNum.
     */
    private String orderId;
    private CommittedSubOrderAdapter subOrderAdapter;
    /**
     * Accumulated over all sub-orders of the reply, so both can end up true when the sub-orders
     * mix delivery types.
     */
    private boolean hasExpress = false, hasSelfget = false;
    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;
    private PrescriptionOrder order;
    /**
     * Sub-orders are appended in reply order, and the list is not cleared before appending.
     */
    private List<PrescriptionSubOrder> subOrderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_order);
        // Fills recyclerView through the view binder, so it has to run before updateViews uses
        // that field.
        ButterKnife.bind(this);

        initData();
        initViews();
        getData();
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void initViews() {
        initTitleBar(R.string.order_detail);
    }

    private void getData() {
        JSONObject obj = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever obj
        // holds.
        try {
            obj.put("orderNum", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL_BY_ID, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.i("进行中 "+result);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // -1 is the fallback when status is missing, so such a reply is handled like
                    // any non-zero status and no adapter is set.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));

                        Gson gson = new Gson();
                        // ryPrescriptionOrder is read in its string form and then parsed by Gson
                        // into the order.
                        order = gson.fromJson(valueUtil.getString("ryPrescriptionOrder", ""), PrescriptionOrder.class);

                        JSONArray subOrderArray = valueUtil.getJSONArray("prescriptionDetailsReponseList", new JSONArray());
                        for (int i = 0; i < subOrderArray.length(); ++i) {
                            JSONUtil subOrderUtil = new JSONUtil(subOrderArray.getJSONObject(i));
                            PrescriptionSubOrder subOrder = gson.fromJson(subOrderUtil.getString("ryPrescriptionSubOrder", ""), PrescriptionSubOrder.class);
                            // 配送方式
                            if(subOrder.getDeliveryType() == Integer.valueOf("1").intValue()) {
                                hasExpress = true;
                            } else if(subOrder.getDeliveryType() == Integer.valueOf("0").intValue()){
                                hasSelfget = true;
                            }

                            // The TypeToken makes Gson build a List of PrescriptionSubOrderDrug
                            // elements instead of untyped maps.
                            List<PrescriptionSubOrderDrug> list = gson.fromJson(subOrderUtil.getString("ryPrescriptionOrderDrugsList", ""),
                                    new TypeToken<List<PrescriptionSubOrderDrug>>(){}.getType());
                            subOrder.setPrescriptionOrderDrugsList(list);
                            subOrderList.add(subOrder);
                        }
                        // 更新页面
                        updateViews(order, subOrderList);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. Sub-orders appended before the failure
                    // stay in subOrderList, and updateViews is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    /**
     * Builds a fresh adapter from the flags as they stand after parsing. Pull refresh and push
     * refresh are both turned off, so the list shows only this one reply.
     */
    private void updateViews(PrescriptionOrder order, List<PrescriptionSubOrder> list) {
        subOrderAdapter = new CommittedSubOrderAdapter(this, order, list, hasExpress, hasSelfget);
        recyclerView.setAdapter(subOrderAdapter);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(new SubOrderDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

}
