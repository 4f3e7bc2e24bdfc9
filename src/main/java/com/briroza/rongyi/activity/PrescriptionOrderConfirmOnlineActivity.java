/*
 * Confirms a prescription order and pays for it; the user picks a delivery address, a pickup
 * agent, a payment method and whether to spend points. onCreate reads the order from the intent,
 * and getData reloads it with its sub-orders from the server. Only after a successful reply do
 * initData, initViews, getPayments and getIntegral run, in that order. confirm posts the receiver
 * and agent details, then calls pay, which branches on the payment type code to a balance dialog,
 * an external page, an in-app web page or a Ping++ charge. Payment results, real or synthesized by
 * onResume, reach onActivityResult, which polls the pay status and opens the success screen or the
 * failure view.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.PaymentMethodAdapter;
import com.briroza.rongyi.bean.Address;
import com.briroza.rongyi.bean.Agent;
import com.briroza.rongyi.bean.ChargeParam;
import com.briroza.rongyi.bean.PaymentMethod;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.PrescriptionSubOrder;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.OrderConfirmSuccessEvent;
import com.briroza.rongyi.event.PayEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;
import com.briroza.rongyi.utils.IPUtil;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.PriceUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.view.FullSizeListView;
import com.briroza.rongyi.widget.AccountBalancePayDialog;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.BASE64Utils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方单确认
 */
public class PrescriptionOrderConfirmOnlineActivity extends RongYiBaseActivity {
    /**
     * Fields are left package-private because the generated ViewBinder assigns them directly.
     */
    @Bind(R.id.rl_fail)
    View failView;
    @Bind(R.id.tv_amount)
    TextView amountTv;
    @Bind(R.id.layout_receiver)
    View receiverView;
    @Bind(R.id.layout_agent)
    View agentView;
    @Bind(R.id.tv_receiver_area)
    TextView receiverAreaTv;
    @Bind(R.id.tv_address)
    TextView addressTv;
    @Bind(R.id.tv_agent_name)
    TextView agentNameTv;
    @Bind(R.id.tv_agent_phone)
    TextView agentPhoneTv;
    @Bind(R.id.tv_agent_identity)
    TextView agentIdentityTv;
    @Bind(R.id.lv_payments)
    FullSizeListView listView;
    @Bind(R.id.tv_integral)
    TextView integralTv;
    @Bind(R.id.cb_integral)
    CheckBox integralCb;
    @Bind(R.id.tv_product_amount)
    TextView productAmountTv;
    @Bind(R.id.tv_reduce)
    TextView reduceTv;
    @Bind(R.id.tv_freight)
    TextView freightTv;

    /**
     * Request codes used by startActivityForResult; onActivityResult tells the address and agent
     * picker replies apart by these values.
     */
    private static final int REQUEST_ADDRESS = 10001;
    private static final int REQUEST_AGENT = 10002;
    
    /**
     * Type code of the payment method last picked in the adapter; the pay-status poll sends it as
     * payType.
     */
    private int payType;
    private PrescriptionOrder order;
    private ArrayList<PrescriptionSubOrder> subOrders;
    private ChargeParam chargeParam;
    /**
     * Set just before an external or in-app bank payment page is opened, and read by onResume to
     * start the status poll when the user comes back.
     */
    private boolean gopay;
    //是否有需要配送和领取的处方
    private boolean hasExpress = false, hasAgent = false;
    // 地址和领取人信息
    private Address address = null;
    /**
     * Starts null. initViews replaces it with an Agent built from the order, and the agent picker
     * may replace it again later.
     */
    private Agent agent = null;
    //选择的支付方式
    private PaymentMethod selectedPayment = null;
    //支付方式
    private PaymentMethodAdapter paymentAdapter;
    /**
     * This list is given to PaymentMethodAdapter at construction; updatePayments later loads the
     * server's methods through the adapter.
     */
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    //可用积分额
    private double integralAmount = 0.0;
    //订单支付金额
    private double amount;

    /**
     * 关闭（放弃支付）
     */
    @OnClick(R.id.btn_leave)
    void close() {
        finish();
    }

    /**
     * 重试
     */
    @OnClick(R.id.repay)
    void repay() {
        // Hiding the failure view only returns the user to the confirm screen; no request is
        // re-sent until confirm is pressed again.
        failView.setVisibility(View.GONE);
    }

    /**
     * 确认支付
     */
    @OnClick(R.id.btn_confirm)
    void confirm() {
        // The checks run in a fixed order: payment method, then agent, then address. Only the
        // first failure is shown.
        if (selectedPayment == null) {
            ToastUtils.showToast(R.string.no_payment);
            return;
        }
        // Because initViews always assigns an Agent, this check can only stop a confirm made
        // before the order details have loaded.
        if (hasAgent && agent == null) {
            // 没有选择领取人
            ToastUtils.showToast(R.string.order_no_receiver_tip);
            return;
        }
        if (hasExpress && address == null) {
            // 没有选择配送地址
            ToastUtils.showToast(R.string.order_confirm_no_address_tip);
            return;
        }
        
        // The body is built and the local order is updated with the same values. The success
        // screen later receives this order, so it shows what was submitted.
        JSONObject obj = new JSONObject();
        try {
            obj.put("prescriptionOrderId", order.getId());//处方单id
            obj.put("isUseIntegral", integralCb.isChecked() ? 1 : 0);//是否使用积分抵用
            if (hasExpress) {
                obj.put("name", address.getName());//收货人姓名
                order.setName(address.getName());
                obj.put("phone", address.getPhone());//收货人手机号
                order.setPhone(address.getPhone());
                obj.put("address", address.getAddress());//收货地址
                order.setAddress(address.getAddress());
            } else {
                obj.put("name", "");//收货人姓名
                order.setName("");
                obj.put("phone", "");//收货人手机号
                order.setPhone("");
                obj.put("address", "");//收货地址
                order.setAddress("");
            }
            if (hasAgent) {
                obj.put("agentName", agent.getName());
                order.setAgentName(agent.getName());
                obj.put("agentPhone", agent.getPhone());
                order.setAgentPhone(agent.getPhone());
                obj.put("agentIdCard", agent.getIdCardNum());
                order.setAgentIdCard(agent.getIdCardNum());
            } else {
                obj.put("agentName", "");
                order.setAgentName("");
                obj.put("agentPhone", "");
                order.setAgentPhone("");
                obj.put("agentIdCard", "");
                order.setAgentIdCard("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Payment starts only if the address update returns status 0. Any other status shows the
        // server's message; an unparsable body ends silently.
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_ADDRESS_UPDATE, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing status defaults to 0 here, so a reply without a status field is
                    // treated as success and goes on to pay.
                    int status = jsonUtil.getInt("status", 0);
                    if (status == 0) {
                        pay();
                    } else {
                        ToastUtils.showToast(jsonUtil.getString("message", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 支付
     */
    private void pay() {
        // A missing user stops the payment before any dialog or progress bar is shown.
        User user = UserUtil.getUser(context);
        if (user == null) {
            ToastUtils.showToast("请重新登录");
            return;
        }
        // Formats the amount with two decimals; for example 25.0 becomes "25.00".
        DecimalFormat d = new DecimalFormat("0.00");
        // Type code 99 pays from the account balance through its own dialog. It returns before the
        // shared progress bar, so nothing here has to close it.
        if (99 == selectedPayment.getTypeCode()) {
            // 账户余额支付
            AccountBalancePayDialog.Builder ab = new AccountBalancePayDialog.Builder(this);
            ab.orderNum(order.getId()).payAmount(d.format(amount)).listener(new AccountBalancePayDialog.OnResultListener() {
                @Override
                public void onResult(boolean success, String msg) {
                    if (success) {
                        Intent intent = new Intent(PrescriptionOrderConfirmOnlineActivity.this, PrescriptionOrderConfirmSuccessOnlineActivity.class);
                        intent.putExtra("order", order);
                        intent.putExtra("subOrders", subOrders);
                        intent.putExtra("hasExpress", hasExpress);
                        intent.putExtra("hasAgent", hasAgent);
                        startActivity(intent);
                        // On success, the success screen is opened and two events are posted so
                        // other screens can refresh for this order.
                        EventBus.getDefault().post(new PayEvent(order.getId()));
                        EventBus.getDefault().post(new UpdateOrderListEvent());
                    }
                }
            }).create().show();
            return;
        }
        // The progress bar stays up for code 2 and 3 until the status poll after the return closes
        // it. The Ping++ path closes it as soon as the charge reply arrives.
        CommonProgressDialog.showProgressBar(this, true);
        if (2 == selectedPayment.getTypeCode()) {
            //外部打开支付页面
            Intent intent = new Intent(Intent.ACTION_VIEW);

            String productName = order.getId();
            String productNum = "1";
            String orderAmount = d.format(amount);
            String payerContact = user.getPhone();
            String orderType = "prescriptionOrder";
            // This local payType shadows the field of the same name. It only feeds the query
            // string; the field keeps the adapter's type code.
            String payType = "";
            if (2 == selectedPayment.getTypeCode()) {
                payType = "2";
            } else if (3 == selectedPayment.getTypeCode()) {
                payType = "3";
            }
            // The parameters are joined as a plain query string, Base64-encoded and appended to
            // Constants.KQ_URL.
            String param = "productName=" + productName + "&" +
                    "productNum=" + productNum + "&" +
                    "orderAmount=" + orderAmount + "&" +
                    "payerContact=" + payerContact + "&" +
                    "orderType=" + orderType + "&" +
                    "payType=" + payType;
            Log.d("=RY=", param);
            gopay = true;
            String url = Constants.KQ_URL + BASE64Utils.encodeBase64(param);
            // Line breaks and spaces are stripped from the encoded URL so that Uri.parse gets one
            // unbroken string for the browser intent.
            String res = url.replace("\n", "");
            intent.setData(Uri.parse(res.replaceAll(" ", "")));
            startActivity(intent);

        } else if (3 == selectedPayment.getTypeCode()) {
            //招商银行支付
            String patientId = user.getId();
            String amountStr = d.format(amount);
            String clientIP = IPUtil.getLocalHostIp();
            String agrNo = user.getAgrNo();
            String mobile = user.getPhone();
            String orderNum = order.getId();

            String param = "patientId=" + patientId + "&" +
                    "amount=" + amountStr + "&" +
                    "clientIP=" + clientIP + "&" +
                    "agrNo=" + agrNo + "&mobile=" + mobile + "&orderNum=" + orderNum + "&orderType=prescriptionOrder";
            Log.d("=RY=", param);
            gopay = true;
            String url = Constants.ZS_URL + BASE64Utils.encodeBase64(param);

            // Unlike code 2, this URL opens in the app's own ZsPayWebActivity rather than an
            // external browser.
            Intent zs = new Intent(context, ZsPayWebActivity.class);
            zs.putExtra("url", url);
            startActivity(zs);
        } else {
            //远程请求服务器获取 Ping++ 支付凭证
            chargeParam = new ChargeParam();
            chargeParam.setOrderID(order.getId());
            chargeParam.setOrderType("prescriptionOrder");
            chargeParam.setChannel(selectedPayment.getRemarks());
            chargeParam.setClientIp(IPUtil.getLocalHostIp());
            chargeParam.setAmount(d.format(amount));
            String obj = JSON.toJSONString(chargeParam);
            MTHttp.post(CommonUrl.GETCHARGE, obj, new StringCallBack() {
                @Override
                public void onSuccess(final String result, int id) {
                    CommonProgressDialog.close();
                    // createPayment is started on a new thread with the server's reply. Its result
                    // is handled in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Pingpp.createPayment(PrescriptionOrderConfirmOnlineActivity.this, result);
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * 选择配送地址
     */
    @OnClick(R.id.layout_address)
    void chooseAddress() {
        Intent intent = new Intent(this, SelectAddressActivity.class);
        // The chosen address comes back through onActivityResult with REQUEST_ADDRESS.
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * 选择领取人
     */
    @OnClick(R.id.layout_agent)
    void chooseAgent() {
        Intent intent = new Intent(this, SelectAgentActivity.class);
        startActivityForResult(intent, REQUEST_AGENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order_confirm_online);
        // Views must be bound before getData's callback reaches initViews, which writes to them.
        ButterKnife.bind(this);

        // Registration is paired with unregister in onDestroy; it lets onOrderConfirmSuccessEvent
        // close this screen.
        EventBus.getDefault().register(this);
        order = (PrescriptionOrder) getIntent().getSerializableExtra("order");
        // subOrders must be present in the intent, because getData clears and refills this same
        // list.
        subOrders = (ArrayList<PrescriptionSubOrder>) getIntent().getSerializableExtra("subOrders");
        getData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A delivery type of 1 marks a sub-order for delivery and 0 marks one for agent pickup.
        // For example, types [1, 0, 1] set both flags, and [1, 1] sets only hasExpress. The flags
        // are only ever set to true here.
        for (int i = 0; i < subOrders.size(); i++) {
            PrescriptionSubOrder subOrder = subOrders.get(i);
            if (subOrder.getDeliveryType() == Integer.valueOf("1").intValue()) {
                hasExpress = true;
            }
            if (subOrder.getDeliveryType() == Integer.valueOf("0").intValue()) {
                hasAgent = true;
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar(R.string.order_confirm);
        paymentAdapter = new PaymentMethodAdapter(this, paymentMethods);
        listView.setAdapter(paymentAdapter);
        // The selection is kept for confirm and pay. payType is updated only when a method is
        // actually selected.
        paymentAdapter.setOnItemSelectListener(new PaymentMethodAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, PaymentMethod paymentMethod) {
                selectedPayment = paymentMethod;
                if (paymentMethod != null) payType = paymentMethod.getTypeCode();
            }
        });
        // initData has to run before this, because the receiver and agent sections are shown or
        // hidden from its flags.
        receiverView.setVisibility(hasExpress ? View.VISIBLE : View.GONE);

        receiverAreaTv.setText(RongYiApplication.mRongYiSp.getProvince() +
                RongYiApplication.mRongYiSp.getCity() +
                RongYiApplication.mRongYiSp.getDistrict());
        // With no address on the order, the user's saved patient address is used only if its area
        // equals the district code held in shared preferences. Otherwise, or on any exception such
        // as a missing user or address, address stays null and the hint text is shown.
        if (TextUtils.isEmpty(order.getAddress())) {
            try {
                if (UserUtil.getUser(context).getPatientAddress()
                        .getArea().equals(RongYiApplication.mRongYiSp
                                .getDistrictCode())) {
                    address = new Address();
                    User user = UserUtil.getUser(this);
                    address.setName(user.getName());
                    address.setPhone(user.getPhone());
                    address.setAddress(UserUtil.getUser(context).getPatientAddress()
                            .getAddress());
                    addressTv.setText(UserUtil.getUser(context).getPatientAddress().getAddress());
                    order.setAddress(UserUtil.getUser(context).getPatientAddress().getAddress());
                } else {
                    addressTv.setText(R.string.order_confirm_no_address_tip);
                }
            } catch (Exception e) {
                addressTv.setText(R.string.order_confirm_no_address_tip);
            }

        } else {
            // An address already on the order is kept and paired with the current user's name and
            // phone.
            address = new Address();
            User user = UserUtil.getUser(this);
            address.setName(user.getName());
            address.setPhone(user.getPhone());
            address.setAddress(order.getAddress());
            addressTv.setText(order.getAddress());
        }


        agentView.setVisibility(hasAgent ? View.VISIBLE : View.GONE);

        // The agent is always filled from the order's name, phone and id card, even when they are
        // empty.
        agent = new Agent();
        agent.setName(order.getName());
        agent.setPhone(order.getPhone());
        agent.setIdCardNum(order.getIdCard());
        agentNameTv.setText(order.getName());
        agentPhoneTv.setText(order.getPhone());
        agentIdentityTv.setText(order.getIdCard());

        productAmountTv.setText(PriceUtil.toPriceStr(order.getDrugPrice()));
        reduceTv.setText("-" + PriceUtil.toPriceStr(order.getIntegralDeduction()));
        freightTv.setText(PriceUtil.toPriceStr(order.getFreight()));
        try {
            // The freight row is hidden when the freight parses to zero. An exception while
            // parsing leaves the row visible.
            if(Integer.valueOf(order.getFreight())==0){
                findViewById(R.id.rl_yf).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // amount starts at the order's actual pay price, with no points deducted.
        amount = Double.valueOf(order.getActualPayPrice());
        String actualPayPriceStr = PriceUtil.toPriceStr(order.getActualPayPrice());
        String actualPayAmountStr = String.format(getString(R.string.order_amount), actualPayPriceStr);
        SpannableString actualPayAmountSpanStr = new SpannableString(actualPayAmountStr);
        ForegroundColorSpan payPriceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
        // The colored span starts at index 3 and covers exactly the price text, so the
        // order_amount format must put the price at offset 3. For example, the price "30.00" is
        // colored over [3, 8).
        actualPayAmountSpanStr.setSpan(payPriceSpan, 3, actualPayPriceStr.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTv.setText(actualPayAmountSpanStr);

        integralCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box subtracts integralAmount from the actual pay price, and
                // unchecking restores it. For example, with 30.00 and 5.0 available, amount
                // becomes 25.0 and the reduction row shows "-5.00". If getIntegral has not replied
                // yet, integralAmount is still 0.0 and nothing changes.
                amount = Double.valueOf(order.getActualPayPrice()) - (isChecked ? integralAmount : 0);
                String actualPayPriceStr = PriceUtil.toPriceStr(Double.valueOf(order.getActualPayPrice()) - (isChecked ? integralAmount : 0));
                String actualPayAmountStr = String.format(getString(R.string.order_amount), actualPayPriceStr);
                SpannableString actualPayAmountSpanStr = new SpannableString(actualPayAmountStr);
                ForegroundColorSpan payPriceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrangePink));
                actualPayAmountSpanStr.setSpan(payPriceSpan, 3, actualPayPriceStr.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountTv.setText(actualPayAmountSpanStr);
                reduceTv.setText("-" + PriceUtil.toPriceStr(isChecked ? integralAmount : 0));
            }
        });
    }

    /**
     * 获取支付方式
     */
    private void getPayments() {
        JSONObject obj = new JSONObject();
        try {
            // The server is asked for payment methods with pageType 2.
            obj.put("pageType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.GET_PAY_TYPE, obj.toString(), new ResultCallback(context, true) {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.i("");
                super.onSuccess(result, id);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    Gson gson = new Gson();
                    // payTypeList is parsed from a JSON string into PaymentMethod objects. Any
                    // failure is swallowed, and the list keeps its previous contents.
                    List<PaymentMethod> list = gson.fromJson(jsonUtil.getString("payTypeList", ""),
                            new TypeToken<List<PaymentMethod>>() {
                            }.getType());
                    updatePayments(list);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 更新支付方式数据
     */
    private void updatePayments(List<PaymentMethod> list) {
        // This relies on paymentAdapter, which initViews creates; that is why getData calls
        // getPayments only after initViews.
        paymentAdapter.initData(list);
    }

    /**
     * 获取可用积分额
     */
    private void getIntegral() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", order.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.GETCANBEINTEGRAL, obj.toString(), new ResultCallback(context, true) {
            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing value object falls back to an empty one, so both the points count
                    // and the amount default to zero.
                    JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                    int integral = valueUtil.getInt("availableIntegral", 0);
                    // Stored in the field so the checkbox listener can subtract it later.
                    integralAmount = valueUtil.getDouble("availableAmount", 0.0);
                    updateIntegral(integral, integralAmount);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 更新积分额
     */
    private void updateIntegral(int integral, double amount) {
        // Fills the points text with the usable points count and its money value as a price
        // string.
        integralTv.setText(String.format(getString(R.string.integral_can_be_use), integral, PriceUtil.toPriceStr(amount)));

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gopay) {
            // After an external payment page or the bank web page returns, onResume feeds a
            // synthetic Ping++ success result into the status poll. This is why gopay is set
            // before those pages start. The flag is cleared here, so only that return polls.
            gopay = false;
            this.onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, RESULT_OK, new Intent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // The status request is sent 3000 ms after the payment returns, which gives the
                // server time to record the payment first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                        obj.put("orderNum", order.getId());//订单id
                        // The poll identifies the order by its id with order type "1". The payType
                        // field is the type code of the selected method.
                        obj.put("orderType", "1");//订单类型
                        obj.put("payType", payType);
                        MTHttp.post(CommonUrl.GETPAYSTATUS, obj.toString(), new ResultCallback(context, true) {
                            @Override
                            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                                // Both error and completion close the progress bar, so it never
                                // stays up after a failed poll.
                                CommonProgressDialog.close();
                                return super.onError(call, e, errorMessage, errorType, id);
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                CommonProgressDialog.close();
                            }
                            @Override
                            public void onSuccess(String result, int id) {
                                super.onSuccess(result, id);
                                CommonProgressDialog.close();
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // Only payStatusCode "1" counts as paid; any other code shows
                                    // the failure view with its retry option.
                                    if (obj.getString("payStatusCode").equals("1")) {
                                        //支付成功跳转到成功页面
                                        LogUtils.i("支付成功");
                                        Intent intent = new Intent(PrescriptionOrderConfirmOnlineActivity.this, PrescriptionOrderConfirmSuccessOnlineActivity.class);
                                        intent.putExtra("order", order);
                                        intent.putExtra("subOrders", subOrders);
                                        intent.putExtra("hasExpress", hasExpress);
                                        intent.putExtra("hasAgent", hasAgent);
                                        PrescriptionOrderConfirmOnlineActivity.this.startActivity(intent);
                                        EventBus.getDefault().post(new PayEvent(order.getId()));
                                        EventBus.getDefault().post(new UpdateOrderListEvent());
                                    } else {
                                        //支付失败显示失败视图
                                        failView.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 3000);
            }
        } else if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == RESULT_OK) {
                // 地址
                address = (Address) data.getSerializableExtra("address");
                addressTv.setText(address.getAddress());
                order.setName(address.getName());
                order.setPhone(address.getPhone());
                order.setAddress(address.getAddress());
            }
        } else if (requestCode == REQUEST_AGENT) {
            if (resultCode == RESULT_OK) {
                // The picked agent replaces the one built from the order in initViews, on screen
                // and in the order's agent fields.
                agent = (Agent) data.getSerializableExtra("agent");
                agentNameTv.setText(agent.getName());
                agentPhoneTv.setText(agent.getPhone());
                agentIdentityTv.setText(agent.getIdCardNum());
                order.setAgentName(agent.getName());
                order.setAgentPhone(agent.getPhone());
                order.setAgentIdCard(agent.getIdCardNum());
            }
        }
    }

    /**
     * 收到订单确认成功事件
     */
    @Subscribe
    public void onOrderConfirmSuccessEvent(OrderConfirmSuccessEvent event) {
        // Another screen may confirm this same order; in that case this one closes. Events for
        // other orders are ignored.
        if (event.getId().equals(order.getId())) {
            finish();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The progress bar is closed after any parsed or unparsed reply, and in onError.
        CommonProgressDialog.showProgressBar(context, true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderNum", order.getOrderNum());//订单编号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.i("确认订单 " + result);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // Here a missing status defaults to -1, so only an explicit 0 loads the page.
                    // A failed load leaves the views unfilled.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        Gson gson = new Gson();
                        // The order passed in the intent is replaced by the server's copy, and its
                        // sub-orders are rebuilt from prescriptionDetailsReponseList.
                        order = gson.fromJson(valueUtil.getString("ryPrescriptionOrder", ""), PrescriptionOrder.class);
                        JSONArray subOrderArray = valueUtil.getJSONArray("prescriptionDetailsReponseList", new JSONArray());
                        subOrders.clear();
                        for (int i = 0; i < subOrderArray.length(); i++) {
                            PrescriptionSubOrder subOrder = gson.fromJson(new JSONUtil(subOrderArray.getJSONObject(i)).getString("ryPrescriptionSubOrder", ""), PrescriptionSubOrder.class);
                            subOrders.add(subOrder);
                        }
                        // The order matters. initData sets the flags that initViews reads,
                        // initViews creates the adapter that getPayments fills, and getIntegral
                        // sets integralAmount for the checkbox listener that initViews attaches.
                        initData();
                        initViews();
                        getPayments();
                        getIntegral();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonProgressDialog.close();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
