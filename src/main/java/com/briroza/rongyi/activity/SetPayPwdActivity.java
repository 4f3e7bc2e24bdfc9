/*
 * Lets the user set a pay password. The submit button first checks the type extra, then validate()
 * compares the two fields, and only then setPayPwd posts the first field's digits as "payPwd". A
 * progress dialog covers the request from onBefore to onAfter, and a successful reply shows a
 * toast and closes the screen.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.R;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.ToastUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import okhttp3.Request;

/**
 * Sets the pay password (extra "type" "0"): six digits entered twice, sent to SETPAYPWD.
 */
public class SetPayPwdActivity extends RongYiBaseActivity {

    private EditText et_pay_pwd, et_pay_pwd_again;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        type = getIntent().getStringExtra("type");
        initTitleBar(0, "设置支付密码");
        et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);
        et_pay_pwd_again = (EditText) findViewById(R.id.et_pay_pwd_again);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than "0", including a missing extra, makes the button do nothing,
                // not even validation.
                if ("0".equals(type) && validate()) {
                    setPayPwd(et_pay_pwd.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Both fields are trimmed first, so " 123456" and "123456" count as equal. On failure it shows
     * the toast of the first rule that fails and returns false.
     */
    private boolean validate() {
        String pwd = et_pay_pwd.getText().toString().trim();
        String again = et_pay_pwd_again.getText().toString().trim();
        // Exactly six digits: "12345" and "12345a" both fail here, before the two entries are
        // compared.
        if (!pwd.matches("\\d{6}")) {
            ToastUtils.showToast(this, "请输入6位数字支付密码");
        } else if (!pwd.equals(again)) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    private void setPayPwd(String payPwd) {
        JSONObject json = new JSONObject();
        json.put("payPwd", payPwd);
        // Each of the three overrides calls super first, so the base callback's own handling stays
        // in place; this class only adds the dialog, the toast and finish().
        MTHttp.post(CommonUrl.SETPAYPWD, json.toJSONString(), new ResultCallback(this, true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(SetPayPwdActivity.this, true);
            }

            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                ToastUtils.showToast(SetPayPwdActivity.this, "支付密码设置成功");
                finish();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                CommonProgressDialog.close();
            }
        });
    }
}
