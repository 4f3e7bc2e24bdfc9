/*
 * Shows the consultation fee for one order, lets the user offset it with their available balance,
 * and takes payment through one of up to four channels. onCreate reads the intent and then
 * requests the fee and balance. Only after that reply does it request the channels the server
 * offers; each channel gets a checkbox row, and the first one is pre-selected. The pay button
 * turns the selected channel into a payment: wx and alipay go through Pingpp and report back in
 * onActivityResult, while yl and zs open a web page and set gopay so that onResume runs the same
 * status check. A confirmed status opens the next screen and closes this one.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.ChargeParam;
import com.briroza.rongyi.bean.PaymentObject;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.IPUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.BASE64Utils;
import com.ixvenor.library.utils.DateUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

public class ConsultFeesPayActivity extends RongYiBaseActivity implements View.OnClickListener {
    /**
     * orderId comes from the "value" extra and names the order in every payment request; a
     * non-null specialistName switches the title, labels and fee request to the specialist form.
     */
    private String orderId, specialistName;
    private TextView time, score, fee, feeTotal, feeCut, pay, btn_leave, repay;
    private CheckBox ckScore, ckWX, ckAL, ckYL, ckZS;
    private RelativeLayout rlPayWX, rlPayAL, rlPayYL, rlPayZS, rl_suc, rl_fail;
    /**
     * Deductible balance as returned by the fee request; the score box subtracts it from
     * consultAmount.
     */
    private String surplusMoney;
    /**
     * Amount actually charged, always formatted with two decimals: consultAmount "30" gives
     * "30.00", or "17.50" after deducting a balance of "12.5".
     */
    private String payAmount;
    /**
     * Set only by the channel checkbox listeners, to "wx", "alipay", "yl" or "zs"; it stays null
     * until a box is checked.
     */
    private String channel;
    private String consultAmount;
    /**
     * Numeric channel code derived on each pay click and sent with the status query.
     */
    private String payType;
    private ChargeParam chargeParam;
    /**
     * Checkboxes of the channels shown, in the order the server listed them; each channel listener
     * walks this list to uncheck the others.
     */
    private List<CheckBox> cks = new ArrayList<>();
    /**
     * Stays true until the first channel is shown, so only that first channel is checked by
     * default.
     */
    private boolean isdefault = true;
    /**
     * Set when payment leaves for an outside handler or web page instead of Pingpp; onResume
     * clears it and starts the status check.
     */
    private boolean gopay;

    /**
     * Opens the quick-inquiry notes in H5Activity, with the URL built by filling the H5_TOOL
     * pattern with that page type.
     */
    @OnClick(R.id.tip_quick)
    void quick() {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title", context.getString(R.string.quick_inquiry_need_know));
        intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_QUICK_INQUIRY));
        context.startActivity(intent);
    }

    /**
     * Same as quick, but with the payment-information title and page type.
     */
    @OnClick(R.id.tip_payment)
    void payment() {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title", context.getString(R.string.payment_information));
        intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_PAYMENT));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView must run before the init methods that write to its views,
        // and getIntentData must run before initConsultTime and initScoreAndFee because both read
        // specialistName. The progress bar shown here is closed by initPayment or by an error
        // callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_fees_pay);
        ButterKnife.bind(this);
        initTitleBar(R.string.consult_fee);
        CommonProgressDialog.showProgressBar(context, false);
        getIntentData();
        initView();
        initConsultTime();
        initScoreAndFee();
        initPay();
    }

    private void initPay() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonProgressDialog.showProgressBar(context, true);
                Log.d("=RY=", "channel: " + channel);
                // These codes match the server's channel codes handled in showPayment, for example
                // "zs" becomes "3".
                if ("alipay".equals(channel)) {
                    payType = "0";
                } else if ("wx".equals(channel)) {
                    payType = "1";
                } else if ("yl".equals(channel)) {
                    payType = "2";
                } else if ("zs".equals(channel)) {
                    payType = "3";
                }

                User user = UserUtil.getUser(context);
                // Without a stored user there is no phone or id for the request, so the progress
                // bar is closed and a toast asks the user to log in again.
                if (user == null) {
                    CommonProgressDialog.close();
                    ToastUtils.showToast("请重新登录");
                } else if ("yl".equals(channel)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // For example:
                    // productName=<orderId>&productNum=1&orderAmount=17.50&payerContact=<phone>&orderType=bookingOrder&payType=2.
                    String param = "productName=" + orderId + "&productNum=1" + "&orderAmount=" + payAmount + "&payerContact=" + user.getPhone() + "&orderType=bookingOrder" + "&payType=" + payType;
                    // Set before leaving so that onResume, when the user returns from the outside
                    // handler, queries the payment status.
                    gopay = true;
                    String paramUrl = BASE64Utils.encodeBase64(param);
                    // Line breaks and spaces are removed from the encoded text so the URL built
                    // from it is one unbroken string.
                    paramUrl = paramUrl.replace("\n", "");
                    paramUrl = paramUrl.replaceAll(" ", "");
                    String url = Constants.KQ_URL + paramUrl;
                    // ACTION_VIEW hands the URL to whichever installed app handles it, typically a
                    // browser.
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                } else if ("zs".equals(channel)) {
                    String patientId = user.getId();
                    String amount = payAmount;
                    String clientIP = IPUtil.getLocalHostIp();
                    String agrNo = user.getAgrNo();
                    String mobile = user.getPhone();
                    String orderNum = orderId;
                    String orderType = "bookingOrder";
                    // The same style of key=value pairs; agrNo and mobile are read from the stored
                    // user.
                    String param =
                            "patientId=" + patientId +
                                    "&amount=" + amount +
                                    "&clientIP=" + clientIP +
                                    "&agrNo=" + agrNo +
                                    "&mobile=" + mobile +
                                    "&orderNum=" + orderNum +
                                    "&orderType=" + orderType;
                    Log.d("=RY=", param);
                    gopay = true;
                    // Here the encoded text is appended exactly as the encoder returns it.
                    String url = Constants.ZS_URL + BASE64Utils.encodeBase64(param);

                    Log.d("=RY=", "url" + url);

                    // The page opens inside the app in ZsPayWebActivity; because gopay is set, the
                    // status check runs when that page closes and this activity resumes.
                    Intent zs = new Intent(context, ZsPayWebActivity.class);
                    zs.putExtra("url", url);
                    startActivity(zs);

                } else {
                    // Any channel other than yl and zs, normally wx or alipay, gets a server-side
                    // charge built from the order, channel, device IP and amount.
                    chargeParam = new ChargeParam();
                    chargeParam.setOrderID(orderId);
                    chargeParam.setOrderType("bookingOrder");
                    chargeParam.setChannel(channel);
                    chargeParam.setClientIp(IPUtil.getLocalHostIp());
                    chargeParam.setAmount(payAmount);
                    String obj = JSON.toJSONString(chargeParam);
                    // The server reply goes unchanged to Pingpp.createPayment, which opens the
                    // channel's payment flow and reports back through onActivityResult with
                    // REQUEST_CODE_PAYMENT.
                    MTHttp.post(CommonUrl.GETCHARGE, obj, new StringCallBack() {
                        @Override
                        public void onSuccess(String result, int id) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Pingpp.createPayment(ConsultFeesPayActivity.this, result);
                                }
                            }).start();
                        }

                    });
                }
            }
        });

    }

    private void initScoreAndFee() {
        // Requests type "0" for a specialist consultation and "1" otherwise.
        final JSONObject obj = new JSONObject();
        if (specialistName != null) {
            obj.put("type", "0");
        } else {
            obj.put("type", "1");
        }
        MTHttp.post(CommonUrl.GETADVICEINTEGRAL, obj.toString(), new ResultCallback(context, true) {

            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                JSONObject v = JSON.parseObject(result).getJSONObject("value");
                // A refusal (an expired login too) has no value; super.onSuccess has reported it.
                if (v == null) {
                    CommonProgressDialog.close();
                    return;
                }
                // availableIntegral is only displayed; availableAmount is the money the score box
                // can deduct.
                String surplusNum = v.getString("availableIntegral");
                surplusMoney = v.getString("availableAmount");
                consultAmount = v.getString("consultAmount");
                String str = getString(R.string.cf_pay10, surplusNum, surplusMoney);
                score.setText(str);
                DecimalFormat d = new DecimalFormat("0.00");
                // consultAmount "30" becomes payAmount "30.00", so the shown fee and the charged
                // amount always carry two decimals.
                payAmount = d.format(Double.parseDouble(consultAmount));
                fee.setText(getString(R.string.cf_pay11, payAmount));
                // feeTotal shows consultAmount as received, and feeCut starts at zero to match
                // payAmount, which has nothing deducted yet.
                feeTotal.setText(getString(R.string.cf_pay11, consultAmount));
                feeCut.setText("-" + getString(R.string.cf_pay11, "0.00"));
                // Channels are requested only after the fee arrives, so the progress bar that
                // initPayment closes covers both requests.
                initPayment();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void initPayment() {
        MTHttp.post(CommonUrl.GETPAYTYPE, "", new ResultCallback(context, true) {

            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                Gson gson = new Gson();
                PaymentObject pay = gson.fromJson(result, PaymentObject.class);
                // Status "0" marks success. Any other status, or an empty list, shows no channel,
                // but the progress bar is still closed below.
                if (pay != null && "0".equals(pay.getStatus())) {
                    List<PaymentObject.ValueBean> pays = pay.getValue();
                    if (pays != null && pays.size() > 0) {
                        for (PaymentObject.ValueBean valueBean : pays) {
                            // Each entry's value is a channel code, and the list order decides
                            // which channel is checked by default.
                            showPayment(valueBean.getValue());

                        }
                    }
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

    /**
     * Maps a channel code to its row: "1" to wx, "0" to alipay, "2" to yl and "3" to zs. Codes "4"
     * and "5", and any other code, show nothing.
     */
    public void showPayment(String type) {
        switch (type) {
            case "1":
                rlPayWX.setVisibility(View.VISIBLE);
                // Checking the box sets channel and unchecks every other shown box. Those unchecks
                // call their own listeners with false, which do nothing, so the loop does not
                // recurse.
                ckWX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            channel = "wx";
                            for (CheckBox ck : cks) {
                                if (!ckWX.equals(ck)) {
                                    ck.setChecked(false);
                                }
                            }
                        }
                    }
                });
                // A repeated code adds the same box to cks again; its own listener still skips it
                // through the equals check.
                cks.add(ckWX);
                // The listener is attached before setChecked, so checking the first shown box also
                // sets channel. For example, server codes ["0","1"] leave alipay checked and
                // channel set to "alipay".
                if (isdefault) {
                    isdefault = false;
                    ckWX.setChecked(true);
                }
                break;

            case "0":
                rlPayAL.setVisibility(View.VISIBLE);
                ckAL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            channel = "alipay";
                            for (CheckBox ck : cks) {
                                if (!ckAL.equals(ck)) {
                                    ck.setChecked(false);
                                }
                            }
                        }
                    }
                });
                cks.add(ckAL);
                if (isdefault) {
                    isdefault = false;
                    ckAL.setChecked(true);
                }
                break;

            case "2":
                rlPayYL.setVisibility(View.VISIBLE);
                ckYL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            channel = "yl";
                            for (CheckBox ck : cks) {
                                if (!ckYL.equals(ck)) {
                                    ck.setChecked(false);
                                }
                            }
                        }
                    }
                });
                cks.add(ckYL);
                if (isdefault) {
                    isdefault = false;
                    ckYL.setChecked(true);
                }
                break;

            case "3":
                rlPayZS.setVisibility(View.VISIBLE);
                ckZS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            channel = "zs";
                            for (CheckBox ck : cks) {
                                if (!ckZS.equals(ck)) {
                                    ck.setChecked(false);
                                }
                            }
                        }
                    }
                });
                cks.add(ckZS);
                if (isdefault) {
                    isdefault = false;
                    ckZS.setChecked(true);
                }
                break;

            case "4":
                break;

            case "5":
                break;

        }
    }

    /**
     * Views are found by id here; the ButterKnife binder only wires the two tip views.
     */
    private void initView() {
        time = (TextView) findViewById(R.id.t2);
        score = (TextView) findViewById(R.id.t6);
        ckScore = (CheckBox) findViewById(R.id.score);
        fee = (TextView) findViewById(R.id.fee);
        feeTotal = (TextView) findViewById(R.id.fee_total);
        feeCut = (TextView) findViewById(R.id.fee_cut);
        rlPayWX = (RelativeLayout) findViewById(R.id.pay_wx);
        rlPayAL = (RelativeLayout) findViewById(R.id.pay_ali);
        rlPayYL = (RelativeLayout) findViewById(R.id.pay_yl);
        rlPayZS = (RelativeLayout) findViewById(R.id.pay_zs);
        ckWX = (CheckBox) findViewById(R.id.ck_wx);
        ckAL = (CheckBox) findViewById(R.id.ck_ali);
        ckYL = (CheckBox) findViewById(R.id.ck_yl);
        ckZS = (CheckBox) findViewById(R.id.ck_zs);
        pay = (TextView) findViewById(R.id.pay);
        rl_suc = (RelativeLayout) findViewById(R.id.rl_suc);
        rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
        btn_leave = (TextView) findViewById(R.id.btn_leave);
        btn_leave.setOnClickListener(this);
        repay = (TextView) findViewById(R.id.repay);
        repay.setOnClickListener(this);
        // Toggling the box switches payAmount between the full fee and the fee minus the balance,
        // and updates the fee and cut labels to match.
        ckScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing to count before the fee has arrived.
                if (consultAmount == null) {
                    return;
                }
                DecimalFormat d = new DecimalFormat("0.00");
                if (isChecked) {
                    // consultAmount "30" and surplusMoney "12.5" give payAmount "17.50", and
                    // feeCut shows "-" followed by 12.5 in the cf_pay11 format.
                    payAmount = d.format(Double.parseDouble(consultAmount) - Double.parseDouble(surplusMoney));
                    fee.setText(getString(R.string.cf_pay11, payAmount));
                    feeCut.setText("-" + getString(R.string.cf_pay11, surplusMoney));

                } else {
                    payAmount = d.format(Double.parseDouble(consultAmount));
                    fee.setText(getString(R.string.cf_pay11, payAmount));
                    feeCut.setText("-" + getString(R.string.cf_pay11, "0.00"));

                }
            }
        });
    }

    /**
     * Shows the current date, weekday and part of day, taken from the device clock at screen
     * creation.
     */
    private void initConsultTime() {
        Calendar c = Calendar.getInstance();
        String t = DateUtils.format(c.getTimeInMillis()) + " " + DateUtils.getWeekDay(c.get(Calendar.DAY_OF_WEEK)) + " " + DateUtils.getDayPart(c.get(Calendar.HOUR_OF_DAY));
        // With a specialist, the specialist's name and a suffix are appended, the t1 label
        // changes, and the quick-inquiry tip is hidden.
        if (specialistName != null) {
            t += " " + specialistName + "专家";
            ((TextView) findViewById(R.id.t1)).setText("询医");
            findViewById(R.id.tip_quick).setVisibility(View.GONE);
        }
        time.setText(t);
    }

    /**
     * A missing extra leaves the field null, which selects the non-specialist form in
     * initScoreAndFee and initConsultTime.
     */
    private void getIntentData() {
        orderId = getIntent().getStringExtra("value");
        specialistName = getIntent().getStringExtra("specialistName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached both from Pingpp and from onResume after the yl or zs pages; only RESULT_OK
        // starts the status query.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // The query runs 2000 ms after the result arrives, posted on mHandler, and sends
                // the order number, orderType "0" and the payType chosen at the pay click.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj = new JSONObject();
                        obj.put("orderNum", orderId);
                        obj.put("orderType", "0");
                        obj.put("payType", payType);
                        MTHttp.post(CommonUrl.GETPAYSTATUS, obj.toString(), new ResultCallback(context, true) {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                            }

                            @Override
                            public void onSuccess(String result, int id) {
                                super.onSuccess(result, id);
                                try {
                                    String payStatusCode = new org.json.JSONObject(result).getString("payStatusCode");
                                    // payStatusCode "1" means paid. Any other value shows the
                                    // failure overlay, where repay or leave continue.
                                    if ("1".equals(payStatusCode)) {
                                        rl_suc.setVisibility(View.VISIBLE);
                                        // After 500 ms the next screen opens: QueueUpActivity
                                        // without a specialist, or MyAppointmentActivity on page
                                        // "1" with one. Then the overlay is hidden and this
                                        // activity finishes.
                                        mHandler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (TextUtils.isEmpty(specialistName)) {
                                                    startActivity(QueueUpActivity.class);
                                                } else {
                                                    Intent i = new Intent(context, MyAppointmentActivity.class);
                                                    i.putExtra("page", "1");
                                                    startActivity(i);
                                                }
                                                rl_suc.setVisibility(View.GONE);
                                                finish();

                                            }
                                        }, 500);
                                    } else {
                                        Log.d("=RY=", "支付失败");
                                        rl_fail.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CommonProgressDialog.close();
                                    rl_fail.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                CommonProgressDialog.close();
                            }

                            @Override
                            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                                CommonProgressDialog.close();
                                return super.onError(call, e, errorMessage, errorType, id);
                            }
                        });
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gopay is cleared first so later resumes do not repeat the check. The call reuses
        // onActivityResult with RESULT_OK and an empty Intent, as if Pingpp had reported back, so
        // every channel shares one status check.
        if (gopay) {
            gopay = false;
            onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, RESULT_OK, new Intent());
        }
    }

    @Override
    public void onClick(View v) {
        // Leave closes the screen. Repay only hides the failure overlay, so the user can pick a
        // channel and press pay again with the same order and amount.
        switch (v.getId()) {
            case R.id.btn_leave:
                rl_fail.setVisibility(View.GONE);
                finish();
                break;
            case R.id.repay:
                rl_fail.setVisibility(View.GONE);
                break;
        }
    }
}
