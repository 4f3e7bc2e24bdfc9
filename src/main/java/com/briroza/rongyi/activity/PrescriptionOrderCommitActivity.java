/*
 * Lets the user check a prescription order's payment and delivery choices before paying. onCreate
 * posts the intent's order number to the detail endpoint, builds the order and its sub-orders,
 * each with its drug list, and gives them to a PrescriptionOrderCommitAdapter that shows the
 * choices. Each callback from the adapter's listener replaces updateOrder, updateSubOrderList and
 * map, and recomputes the noPayment and noDelivery flags. Confirm checks those flags, asks for
 * agreement in a dialog worded by delivery type, posts the choices, and opens the online or
 * offline confirmation screen by payFrom. An OrderConfirmSuccessEvent for this order finishes the
 * screen.
 */
package com.briroza.rongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.briroza.rongyi.adapter.PrescriptionOrderCommitAdapter;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.OrderConfirmSuccessEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.PriceUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.view.SubOrderDividerItemDecoration;
import com.briroza.rongyi.widget.RYDialog;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionOrderCommitActivity extends RongYiBaseActivity {
    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;
    @Bind(R.id.tv_amount)
    TextView amountTv;
    @Bind(R.id.btn_confirm)
    Button confirmBtn;

    private PrescriptionOrderCommitAdapter subOrderAdapter;
    /**
     * Read once from the launching intent; it is the only key sent to the detail endpoint.
     */
    private String orderNum;
    private PrescriptionOrder order;
    /**
     * order and subOrderList hold the data as first loaded and feed setPrice. updateOrder and
     * updateSubOrderList start as those same objects and are then replaced by the adapter listener
     * with the versions that confirm submits.
     */
    private PrescriptionOrder updateOrder;
    private ArrayList<PrescriptionSubOrder> updateSubOrderList = new ArrayList<>();
    private ArrayList<PrescriptionSubOrder> subOrderList = new ArrayList<>();
    /**
     * Choice map from the adapter: key 0 is the payment choice and keys from 1 up are the
     * sub-orders' delivery choices, where -1 means nothing chosen. confirm reads 0 as store pickup
     * and 1 as express. It stays null until the listener first fires.
     */
    private Map<Integer, Integer> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order_commit);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the confirm-success subscriber below
        // is live for the whole life of the screen.
        EventBus.getDefault().register(this);
        // initData must run before getData, because the detail request sends orderNum.
        initData();
        initViews();
        getData();
    }

    private void initData() {
        orderNum = getIntent().getStringExtra("orderNum");
    }

    private void initViews() {
        initTitleBar(R.string.order_confirm_title);
    }

    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("orderNum", orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL, object.toString(), new StringCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(PrescriptionOrderCommitActivity.this, true);
            }

            @Override
            public void onSuccess(String response, int id) {
                CommonProgressDialog.close();
                try {
                    JSONUtil json = new JSONUtil(new JSONObject(response));
                    // A missing status defaults to -1, so only an explicit 0 builds the views; any
                    // other status leaves the list unpopulated.
                    int status = json.getInt("status", -1);
                    if (status == 0) {
                        JSONUtil valueJson = new JSONUtil(json.getJSONObject("value", new JSONObject()));

                        Gson gson = new Gson();
                        order = gson.fromJson(valueJson.getString("ryPrescriptionOrder", ""), PrescriptionOrder.class);
                        JSONArray jsonArray = valueJson.getJSONArray("prescriptionDetailsReponseList", new JSONArray());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONUtil jsonUtil = new JSONUtil(jsonArray.getJSONObject(i));
                            PrescriptionSubOrder subOrder = gson.fromJson(jsonUtil.getString("ryPrescriptionSubOrder", ""), PrescriptionSubOrder.class);
                            // The TypeToken keeps the element type, so Gson builds
                            // PrescriptionSubOrderDrug objects for the list that is then attached
                            // to its sub-order.
                            List<PrescriptionSubOrderDrug> drugList = gson.fromJson(jsonUtil.getString("ryPrescriptionOrderDrugsList", ""), new TypeToken<List<PrescriptionSubOrderDrug>>() {
                            }.getType());
                            subOrder.setPrescriptionOrderDrugsList(drugList);
                            // Sub-orders are appended in reply order, which is also the order
                            // later sent in the update request.
                            subOrderList.add(subOrder);
                        }
                        updateViews(order, subOrderList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void updateViews(PrescriptionOrder order, ArrayList<PrescriptionSubOrder> subOrderList) {
        updateOrder = order;
        updateSubOrderList = subOrderList;
        // Initial flags from the loaded data: payFrom "-1" means no payment method yet, and one
        // sub-order with delivery type -1 is enough to set noDelivery.
        noPayment = order.getPayFrom().equals("-1");
        for (int i = 0; i < subOrderList.size(); i++) {
            // String.valueOf makes the check work whatever type getDeliveryType returns; an int -1
            // and a string "-1" both match.
            if ("-1".equals(String.valueOf(subOrderList.get(i).getDeliveryType()))) {
                noDelivery = true;
                break;
            }
        }

        subOrderAdapter = new PrescriptionOrderCommitAdapter(this, order, subOrderList);
        recyclerView.setAdapter(subOrderAdapter);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(new SubOrderDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Each callback carries the full current choice map, so the flags are rebuilt from the map
        // each time rather than patched.
        subOrderAdapter.setOnAvailableListener(new PrescriptionOrderCommitAdapter.OnAvailableListener() {
            @Override
            public void onAvailable(boolean noAvailable, Map<Integer, Integer> map, PrescriptionOrder order, ArrayList<PrescriptionSubOrder> subOrderList) {
                updateOrder = order;
                updateSubOrderList = subOrderList;
                // Reset first, because noDelivery is only switched on inside the loop; a true left
                // over from an earlier callback would otherwise survive.
                noPayment = false;
                noDelivery = false;
                PrescriptionOrderCommitActivity.this.map = map;
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    int key = (int) it.next();
                    int value = map.get(key);
                    // Example: {0: 1, 1: 0, 2: -1} gives noPayment false and noDelivery true,
                    // because sub-order key 2 has no delivery chosen.
                    if (key == 0) {
                        noPayment = String.valueOf(value).equals("-1");
                    } else {
                        if (String.valueOf(value).equals("-1")) {
                            noDelivery = true;
                        }
                    }
                }
            }
        });
        setPrice();
    }

    public void setPrice() {
        try {
            // Total is the drug price plus the expected freight of the first sub-order set to
            // express. For example, "30" and "8" give 38.0 before PriceUtil formats it. Any
            // exception, such as an unparsable price, leaves the amount text as it was.
            double amount = Double.valueOf(order.getDrugPrice());
            int firstExpress = subOrderAdapter.getFirstExpressPos();
            // -1 means there is no express sub-order, so no freight is added. Any other value is
            // shifted back by one to index subOrderList.
            if (firstExpress != -1) {
                amount = amount + Double.valueOf(subOrderList.get(firstExpress - 1).getExpectedFreight());
            }
            String amountText = PriceUtil.toPriceStr(amount);
            String amountTextPrefix = String.format(getString(R.string.order_amount), amountText);
            SpannableString amountTextStr = new SpannableString(amountTextPrefix);
            ForegroundColorSpan amountColor = new ForegroundColorSpan(this.context.getResources().
                    getColor(R.color.colorOrangePink));
            // The colour span covers amountText.length() characters from index 3, so it lands on
            // the amount only when the order_amount format puts exactly three characters before
            // the amount.
            amountTextStr.setSpan(amountColor, 3, 3 + amountText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTv.setText(amountTextStr);
        } catch (Exception e) {
        }
    }

    /**
     * Set in updateViews and in the adapter listener; confirm reads them to pick which
     * missing-choice toast to show.
     */
    boolean noPayment = false;
    boolean noDelivery = false;

    @OnClick(R.id.btn_confirm)
    void confirm() {
        // Confirm is blocked until the order has loaded and both payment and every sub-order
        // delivery are chosen.
        if (updateOrder == null) {
            return;
        } else if (noPayment && noDelivery) {
            ToastUtils.showToast(R.string.no_payment_delivery);
        } else if (noPayment) {
            ToastUtils.showToast(R.string.no_payment);
        } else if (noDelivery) {
            ToastUtils.showToast(R.string.no_delivery);
        } else {
            String tip;
            // payFrom "0" leads to the online confirmation screen after submit, so its tip depends
            // on how the sub-orders are delivered. Other pay types get the pay-in-store pickup
            // tip.
            if (updateOrder.getPayFrom().equals("0")) {
                int ziTiCount = 0;
                int kuaiDiCount = 0;
                // Reads keys 1 to map.size() - 1 in turn and skips the payment key 0, so the
                // sub-order keys must run from 1 without gaps.
                for (int i = 0; i < map.size(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    int value = map.get(i);
                    if (String.valueOf(value).equals("0")) {
                        ziTiCount++;
                    } else if (String.valueOf(value).equals("1")) {
                        kuaiDiCount++;
                    }
                }

                // With three sub-orders, all pickup gives ziTiCount 3 and the pickup tip, and all
                // express gives the express tip. Two pickup and one express gives the
                // mixed-delivery tip.
                if (ziTiCount == map.size() - 1) {
                    tip = "本次订单，您已选择“到店自提”\n" +
                            "您需到指定药房自提药品\n\n" +
                            "注：订单一经支付，配送方式不可更改，请确认配送方式为“到店自提”，谢谢！\n";
                } else if (kuaiDiCount == map.size() - 1) {
                    tip = "本次订单，您已选择“快递”配送\n" +
                            "药品将送货上门，但会产生配送费用\n\n" +
                            "注：订单一经支付，配送方式不可更改，请确认配送方式为“快递”，谢谢！\n";
                } else {
                    tip = "本次订单，针对不同子订单您已选择“快递”及“到店自提”多种配送方式\n\n" +
                            "注：订单一经支付，配送方式不可更改，请分别确认子订单的配送方式，谢谢！\n";
                }
            } else {
                // Reached for any payFrom other than "0". This tip asks the user to confirm paying
                // in store and picking the drugs up.
                tip = "本次订单，您已选择“到店自提”\n" +
                        "您需到指定药房自提药品\n\n" +
                        "注：订单一经支付，配送方式不可更改，请确认您选择“到店支付并自提药品”，谢谢！\n";
            }

            RYDialog.Builder dialogBuilder = new RYDialog.Builder(this.context);
            // The positive button (go back and edit) only dismisses the dialog; the negative
            // button (confirm) is the one that submits the choices.
            dialogBuilder.setMessage(tip).setPositiveButton("返回修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The body pairs the order id and payFrom with each sub-order's id and chosen
                    // delivery type, all taken from the listener's latest copies.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("prescriptionOrderId", updateOrder.getId());
                        object.put("payFrom", updateOrder.getPayFrom());
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < updateSubOrderList.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("prescriptionSubOrderId", updateSubOrderList.get(i).getId());
                            jsonObject.put("deliveryType", updateSubOrderList.get(i).getDeliveryType());
                            array.put(jsonObject);
                        }
                        object.put("updatePrescriptionSubOrderRequestList", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_TYPE_UPDATE, object.toString(), new StringCallBack() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            CommonProgressDialog.showProgressBar(PrescriptionOrderCommitActivity.this, true);
                        }

                        @Override
                        public void onSuccess(String response, int id) {
                            CommonProgressDialog.close();
                            try {
                                JSONUtil json = new JSONUtil(new JSONObject(response));
                                int status = json.getInt("status", -1);
                                // Only status 0 moves on; the next screen receives the updated
                                // order and sub-order list as extras.
                                if (status == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("order", updateOrder);
                                    intent.putExtra("subOrders", updateSubOrderList);
                                    if ("0".equals(updateOrder.getPayFrom())) {
                                        intent.setClass(PrescriptionOrderCommitActivity.this, PrescriptionOrderConfirmOnlineActivity.class);
                                    } else if ("1".equals(updateOrder.getPayFrom())) {
                                        intent.setClass(PrescriptionOrderCommitActivity.this, PrescriptionOrderConfirmOfflineActivity.class);
                                    } else {
                                        // For a payFrom other than "0" or "1", nothing is opened
                                        // and no list-update event is posted, so the user stays on
                                        // this screen.
                                        return;
                                    }
                                    startActivity(intent);
                                    // Posted only after a confirmation screen has been started.
                                    // This screen stays open until a matching
                                    // OrderConfirmSuccessEvent arrives.
                                    EventBus.getDefault().post(new UpdateOrderListEvent());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                            CommonProgressDialog.close();
                            return super.onError(call, e, errorMessage, errorType, id);
                        }
                    });
                }
            }).setMessageCenter().create().show();
        }
    }

    @Subscribe
    public void onOrderConfirmSuccessEvent(OrderConfirmSuccessEvent event) {
        // Finishes only when the loaded order's id matches the event's. The null check covers
        // events that arrive before the detail request succeeds.
        if (order != null && event.getId().equals(order.getId())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in onCreate, so the bus no longer delivers events to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
