/*
 * Pays for the order passed in the intent: shows its amount, loads the payment methods the server
 * offers, and runs the chosen channel. The adapter's selection listener stores the method and its
 * type code, and the confirm button calls pay. pay branches on that code into an in-app balance
 * dialog, an external browser page, an in-app bank web page or a Ping++ charge. The other branches
 * end, once this screen resumes or Ping++ returns RESULT_OK, by asking the server for the order's
 * status after a 3 second delay. A paid status or a successful balance payment runs paySuccess;
 * any other status shows the failure panel.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.PaymentMethodAdapter;
import com.briroza.rongyi.bean.ChargeParam;
import com.briroza.rongyi.bean.PaymentMethod;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.PayEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;
import com.briroza.rongyi.utils.IPUtil;
import com.briroza.rongyi.utils.JSONUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付已提交的处方订单（extra "order"）：与确认订单页相同的支付流程，成功后发出 PayEvent 与
 * UpdateOrderListEvent 并打开订单详情
 */
public class PrescriptionOrderPayActivity extends RongYiBaseActivity {
    private PrescriptionOrder order;
    private View failView;
    private TextView amountTv;
    private PaymentMethodAdapter paymentAdapter;
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    /**
     * Null until the user picks a method; the confirm button refuses to call pay while it is null.
     */
    private PaymentMethod selectedPayment = null;
    /**
     * Type code of the last non-null selection, sent as "payType" in the status query.
     */
    private int payType;
    /**
     * Parsed once in initViews from the order's actual pay price. Every payment request uses it,
     * formatted to two decimals.
     */
    private double amount;
    /**
     * Set when the user leaves for the external or bank page; onResume consumes it once to start
     * the status check.
     */
    private boolean gopay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order_pay);
        order = (PrescriptionOrder) getIntent().getSerializableExtra("order");
        initViews();
        getPayments();
    }

    private void initViews() {
        initTitleBar(R.string.order_pay_title);
        failView = findViewById(R.id.rl_fail);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        FullSizeListView listView = (FullSizeListView) findViewById(R.id.lv_payments);
        paymentAdapter = new PaymentMethodAdapter(this, paymentMethods);
        listView.setAdapter(paymentAdapter);
        paymentAdapter.setOnItemSelectListener(new PaymentMethodAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, PaymentMethod paymentMethod) {
                selectedPayment = paymentMethod;
                if (paymentMethod != null) {
                    payType = paymentMethod.getTypeCode();
                }
            }
        });

        amount = Double.valueOf(order.getActualPayPrice());
        String priceStr = PriceUtil.toPriceStr(amount);
        SpannableString amountStr = new SpannableString(String.format(getString(R.string.order_amount), priceStr));
        // The orange span starts at index 3, so the formatted text must place the price after
        // exactly three characters; a 5-character price covers indices 3 to 7.
        amountStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrangePink)),
                3, 3 + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTv.setText(amountStr);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPayment == null) {
                    ToastUtils.showToast(R.string.no_payment);
                    return;
                }
                pay();
            }
        });
        // Retry only hides the failure panel; the user confirms again to start a new payment with
        // the current selection.
        findViewById(R.id.repay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getPayments() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.GET_PAY_TYPE, obj.toString(), new ResultCallback(context, true) {
            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                // Any parse or Gson error is swallowed here, and the adapter keeps whatever data
                // it already had.
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    List<PaymentMethod> list = new Gson().fromJson(jsonUtil.getString("payTypeList", ""),
                            new TypeToken<List<PaymentMethod>>() {
                            }.getType());
                    paymentAdapter.initData(list);
                } catch (Exception e) {
                }
            }
        });
    }

    private void pay() {
        // A missing user stops before any dialog or request, since the external page needs the
        // user's phone and the bank page needs the id, agreement number and phone.
        User user = UserUtil.getUser(context);
        if (user == null) {
            ToastUtils.showToast("请重新登录");
            return;
        }
        // Two-decimal formatting: 12.5 becomes "12.50" and 3 becomes "3.00".
        DecimalFormat d = new DecimalFormat("0.00");
        // Balance payment needs no progress dialog and no return trip, so it returns before the
        // dialog below opens.
        if (99 == selectedPayment.getTypeCode()) {
            // 账户余额支付
            new AccountBalancePayDialog.Builder(this).orderNum(order.getId()).payAmount(d.format(amount))
                    .listener(new AccountBalancePayDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean success, String msg) {
                            // A failed balance payment does nothing here, and this screen does not
                            // show the dialog's message.
                            if (success) {
                                paySuccess();
                            }
                        }
                    }).create().show();
            return;
        }
        // The dialog opened here stays up across the external and bank pages. It is closed by the
        // status query or, on the Ping++ path, by the charge response.
        CommonProgressDialog.showProgressBar(this, true);
        if (2 == selectedPayment.getTypeCode()) {
            // 外部打开支付页面
            String param = "productName=" + order.getId() + "&" +
                    "productNum=1&" +
                    "orderAmount=" + d.format(amount) + "&" +
                    "payerContact=" + user.getPhone() + "&" +
                    "orderType=prescriptionOrder&" +
                    "payType=2";
            gopay = true;
            String url = (Constants.KQ_URL + BASE64Utils.encodeBase64(param)).replace("\n", "");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url.replaceAll(" ", "")));
            startActivity(intent);
        } else if (3 == selectedPayment.getTypeCode()) {
            // 招商银行支付
            String param = "patientId=" + user.getId() + "&" +
                    "amount=" + d.format(amount) + "&" +
                    "clientIP=" + IPUtil.getLocalHostIp() + "&" +
                    "agrNo=" + user.getAgrNo() + "&mobile=" + user.getPhone() + "&orderNum=" + order.getId() + "&orderType=prescriptionOrder";
            gopay = true;
            Intent zs = new Intent(context, ZsPayWebActivity.class);
            zs.putExtra("url", Constants.ZS_URL + BASE64Utils.encodeBase64(param));
            startActivity(zs);
        } else {
            // 远程请求服务器获取 Ping++ 支付凭证
            ChargeParam chargeParam = new ChargeParam();
            chargeParam.setOrderID(order.getId());
            chargeParam.setOrderType("prescriptionOrder");
            // The Ping++ channel name comes from the method's remarks; the server's answer to this
            // request is the charge that Ping++ is given.
            chargeParam.setChannel(selectedPayment.getRemarks());
            chargeParam.setClientIp(IPUtil.getLocalHostIp());
            chargeParam.setAmount(d.format(amount));
            MTHttp.post(CommonUrl.GETCHARGE, JSON.toJSONString(chargeParam), new StringCallBack() {
                @Override
                public void onSuccess(final String result, int id) {
                    CommonProgressDialog.close();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The raw response body is handed to Ping++ unchanged, on a new
                            // thread.
                            Pingpp.createPayment(PrescriptionOrderPayActivity.this, result);
                        }
                    }).start();
                }

                @Override
                public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                    CommonProgressDialog.close();
                    return super.onError(call, e, errorMessage, errorType, id);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gopay) {
            // Back from the bank page: ask the server once whether the order is paid.
            gopay = false;
            // Calls onActivityResult directly with Ping++'s request code, so the bank and external
            // paths share the delayed status query.
            this.onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, RESULT_OK, new Intent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is passed over with no status query.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // The query runs 3000 ms after the return; any open progress dialog stays up until the
            // query answers.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPayStatus();
                }
            }, 3000);
        }
    }

    private void getPayStatus() {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        // The status is looked up by the order id, the same value each payment branch sent as its
        // order number or product name.
        obj.put("orderNum", order.getId());
        obj.put("orderType", "1");
        obj.put("payType", payType);
        MTHttp.post(CommonUrl.GETPAYSTATUS, obj.toString(), new ResultCallback(context, true) {
            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                CommonProgressDialog.close();
                try {
                    // Only "1" in payStatusCode is treated as paid. Any other value, or a missing
                    // field, shows the failure panel with its retry and leave buttons.
                    if ("1".equals(new JSONObject(result).optString("payStatusCode"))) {
                        paySuccess();
                    } else {
                        failView.setVisibility(View.VISIBLE);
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

    private void paySuccess() {
        // PayEvent carries the order id to its subscribers, while UpdateOrderListEvent carries
        // nothing.
        EventBus.getDefault().post(new PayEvent(order.getId()));
        EventBus.getDefault().post(new UpdateOrderListEvent());
        ToastUtils.showToast(R.string.pay_success);
        Intent intent = new Intent(this, OngoingOrderActivity.class);
        intent.putExtra("orderNum", order.getOrderNum());
        intent.putExtra("orderId", order.getId());
        startActivity(intent);
        // The ongoing-order screen gets both the order number and the id, and finishing here keeps
        // Back from returning to the payment page.
        finish();
    }
}
