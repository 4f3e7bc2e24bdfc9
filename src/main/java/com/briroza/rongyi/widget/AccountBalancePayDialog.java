/*
 * Shows an amount to pay from the account balance and asks for a six-digit payment password.
 * Cancel just closes the dialog; confirm posts the order number, amount and password as JSON to
 * BALANCEPAY through MTHttp. The reply's status field decides the outcome: 0 closes the dialog,
 * and anything else keeps it open with the password cleared. A progress dialog covers the request
 * from sending to reply.
 */
package com.briroza.rongyi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额支付：显示金额，输入6位支付密码，确认后以 BALANCEPAY 扣款，结果交给 OnResultListener
 */
public class AccountBalancePayDialog extends Dialog {

    public AccountBalancePayDialog(Activity activity) {
        super(activity);
    }

    public interface OnResultListener {
        /**
         * success is true only when the reply's status is 0; msg is the reply's message, or empty.
         */
        void onResult(boolean success, String msg);
    }

    public static class Builder {
        private Activity activity;
        private String orderNum;
        private String payAmount;
        private OnResultListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder orderNum(String orderNum) {
            this.orderNum = orderNum;
            return this;
        }

        public Builder payAmount(String payAmount) {
            this.payAmount = payAmount;
            return this;
        }

        public Builder listener(OnResultListener listener) {
            this.listener = listener;
            return this;
        }

        public AccountBalancePayDialog create() {
            final AccountBalancePayDialog dialog = new AccountBalancePayDialog(activity);
            // Builder values are read when create runs, so a payAmount set after create is not
            // shown. The amount is displayed after a yuan sign.
            dialog.setContentView(R.layout.dialog_account_balance_pay);
            ((TextView) dialog.findViewById(R.id.tv_amount)).setText(
                    activity.getString(R.string.balance_pay_amount, "\u00A5" + payAmount));
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(dialog);
                }
            });
            return dialog;
        }

        /**
         * Reads the password again on each confirm, so the user can retry inside the same dialog.
         */
        private void pay(final AccountBalancePayDialog dialog) {
            final EditText pwdEt = (EditText) dialog.findViewById(R.id.et_pay_pwd);
            String payPwd = pwdEt.getText().toString().trim();
            // After trimming, the password must be exactly six digits. For example, "12345" or
            // "12a456" only shows the hint toast and sends nothing.
            if (!payPwd.matches("\\d{6}")) {
                ToastUtils.showToast(R.string.balance_pay_pwd_hint);
                return;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("orderNum", orderNum);
                body.put("payAmount", payAmount);
                body.put("payPwd", payPwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Closed again by both onSuccess and onError.
            CommonProgressDialog.showProgressBar(activity, false);
            MTHttp.post(CommonUrl.BALANCEPAY, body.toString(), new StringCallBack() {
                @Override
                public void onSuccess(String result, int id) {
                    CommonProgressDialog.close();
                    boolean success = false;
                    String msg = "";
                    try {
                        JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                        // A reply without a status counts as -1, which is a failure.
                        success = jsonUtil.getInt("status", -1) == 0;
                        msg = jsonUtil.getString("message", "");
                    } catch (JSONException e) {
                        // An unparsable reply leaves success false and msg empty, so there is no
                        // toast, the password is cleared, and the listener gets (false, "").
                        e.printStackTrace();
                    }
                    if (success) {
                        dialog.dismiss();
                    } else {
                        if (msg.length() > 0) {
                            ToastUtils.showToast(msg);
                        }
                        pwdEt.setText("");
                    }
                    // The listener hears both outcomes of a reply that arrives; onError does not
                    // call it.
                    if (listener != null) {
                        listener.onResult(success, msg);
                    }
                }

                @Override
                public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                    CommonProgressDialog.close();
                    // Closes the progress dialog first and leaves the failure report itself to
                    // StringCallBack.
                    return super.onError(call, e, errorMessage, errorType, id);
                }
            });
        }
    }
}
