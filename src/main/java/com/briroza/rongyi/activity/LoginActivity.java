/*
 * Handles login, registration and password reset on one layout whose fields and labels follow the
 * mode field. Every mode change goes through setMode, whether from onClick, onBackPressed or a
 * success callback. submit checks the fields the current mode shows and sends one of three
 * requests. Only the two login modes reach login, which stores the user and token, posts a
 * LoginEvent for the screen that asked for the login, and finishes. Registration posts a
 * RegisterEvent that this screen receives itself to switch back to password login.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.event.RegisterEvent;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录、注册、找回密码
 * One screen with four modes: login by phone and password, login by phone and captcha, register,
 * and find password. Started with an optional String extra "requestCode" and Serializable "obj",
 * both handed back in the LoginEvent posted after a login.
 */
public class LoginActivity extends RongYiBaseActivity implements View.OnClickListener {

    /**
     * Mode values compared by setMode and submit; setMode's switch gives any value other than
     * register and find password the login labels.
     */
    public static final int MODE_LOGIN_PASSWORD = 0;
    public static final int MODE_LOGIN_CAPTCHA = 1;
    public static final int MODE_REGISTER = 2;
    public static final int MODE_FIND_PASSWORD = 3;

    /**
     * Current mode, changed only by setMode; getCaptcha picks the captcha type from it and submit
     * picks the request.
     */
    private int mode = MODE_LOGIN_PASSWORD;

    private EditText phoneEt;
    private EditText passwordEt;
    private EditText captchaEt;
    private View passwordLayout;
    private View captchaLayout;
    private TextView submitBtn;
    private TextView switchModeTv;
    private TextView registerTv;
    private TextView findPasswordTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar(0, "登录");
        phoneEt = (EditText) findViewById(R.id.et_phone);
        passwordEt = (EditText) findViewById(R.id.et_password);
        captchaEt = (EditText) findViewById(R.id.et_captcha);
        passwordLayout = findViewById(R.id.layout_password);
        captchaLayout = findViewById(R.id.layout_captcha);
        submitBtn = (TextView) findViewById(R.id.btn_submit);
        switchModeTv = (TextView) findViewById(R.id.tv_switch_mode);
        registerTv = (TextView) findViewById(R.id.tv_register);
        findPasswordTv = (TextView) findViewById(R.id.tv_find_password);
        findViewById(R.id.btn_get_captcha).setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        switchModeTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        findPasswordTv.setOnClickListener(this);
        // Must run after initTitleBar above, because setMode writes the title through mTitleBar.
        setMode(MODE_LOGIN_PASSWORD);
        // Registered so this screen receives the RegisterEvent it posts itself after a
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the fields of a mode: the password field for everything except captcha login, the
     * captcha field for everything except password login.
     */
    private void setMode(int mode) {
        this.mode = mode;
        // Example: register (2) and find password (3) show both fields, captcha login (1) only the
        // captcha, password login (0) only the password.
        passwordLayout.setVisibility(mode == MODE_LOGIN_CAPTCHA ? View.GONE : View.VISIBLE);
        captchaLayout.setVisibility(mode == MODE_LOGIN_PASSWORD ? View.GONE : View.VISIBLE);
        boolean login = mode == MODE_LOGIN_PASSWORD || mode == MODE_LOGIN_CAPTCHA;
        switchModeTv.setVisibility(login ? View.VISIBLE : View.GONE);
        registerTv.setVisibility(login ? View.VISIBLE : View.GONE);
        findPasswordTv.setVisibility(login ? View.VISIBLE : View.GONE);
        switchModeTv.setText(mode == MODE_LOGIN_PASSWORD ? "验证码登录" : "密码登录");
        // Only password login asks for the existing password; register and find password use the
        // same field for a new one.
        passwordEt.setHint(mode == MODE_LOGIN_PASSWORD ? "请输入密码" : "请设置新密码");
        String title;
        switch (mode) {
            case MODE_REGISTER:
                title = "注册";
                submitBtn.setText("注册");
                break;
            case MODE_FIND_PASSWORD:
                title = "找回密码";
                submitBtn.setText("确定");
                break;
            default:
                title = "登录";
                submitBtn.setText("登录");
                break;
        }
        // The title text is set directly on mTitleBar, so initTitleBar must have run first.
        mTitleBar.setTitleText(title);
    }

    /**
     * Back from register or find password returns to password login; back from a login mode
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mode == MODE_REGISTER || mode == MODE_FIND_PASSWORD) {
            setMode(MODE_LOGIN_PASSWORD);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch_mode:
                // Toggles between the two login modes; the switch link is hidden in the other
                // modes, so only login modes reach here.
                setMode(mode == MODE_LOGIN_PASSWORD ? MODE_LOGIN_CAPTCHA : MODE_LOGIN_PASSWORD);
                break;
            case R.id.tv_register:
                setMode(MODE_REGISTER);
                break;
            case R.id.tv_find_password:
                setMode(MODE_FIND_PASSWORD);
                break;
            case R.id.btn_get_captcha:
                getCaptcha();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private String phone() {
        return phoneEt.getText().toString().trim();
    }

    private void getCaptcha() {
        if (TextUtils.isEmpty(phone())) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        // Register and find password each have their own captcha type; both login modes use the
        // login type.
        int type;
        if (mode == MODE_REGISTER) {
            type = CommonUrl.TYPE_CAPTCHA_REGISTER;
        } else if (mode == MODE_FIND_PASSWORD) {
            type = CommonUrl.TYPE_CAPTCHA_FIND_PASSWORD;
        } else {
            type = CommonUrl.TYPE_CAPTCHA_LOGIN;
        }
        JSONObject param = new JSONObject();
        param.put("phone", phone());
        param.put("type", type);
        MTHttp.post(CommonUrl.GET_CAPTCHA, param.toString(), new ResultCallback(context) {
            @Override
            public void onRYSuccess(String value) {
                ToastUtils.showToast("验证码已发送");
            }
        });
    }

    private void submit() {
        String phone = phone();
        // The password is not trimmed, so spaces are sent as typed, while phone and captcha are
        // trimmed.
        String password = passwordEt.getText().toString();
        String captcha = captchaEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        // Validation follows setMode's field visibility: the password is required except in
        // captcha login, the captcha except in password login. Example: find password needs both.
        if (mode != MODE_LOGIN_CAPTCHA && TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        if (mode != MODE_LOGIN_PASSWORD && TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        JSONObject param = new JSONObject();
        param.put("phone", phone);
        switch (mode) {
            case MODE_LOGIN_PASSWORD:
                // Both login modes post to the same LOGIN endpoint and are told apart by type.
                param.put("type", CommonUrl.TYPE_LOGIN_USERNAME);
                param.put("password", password);
                login(param);
                break;
            case MODE_LOGIN_CAPTCHA:
                param.put("type", CommonUrl.TYPE_LOGIN_CAPTCHA);
                param.put("captcha", captcha);
                login(param);
                break;
            case MODE_REGISTER:
                param.put("captcha", captcha);
                param.put("password", password);
                MTHttp.post(CommonUrl.REGISTER, param.toString(), new ResultCallback(context) {
                    @Override
                    public void onRYSuccess(String value) {
                        ToastUtils.showToast("注册成功，请登录");
                        // This screen is subscribed itself, so the event takes it back to password
                        // login; registering does not log the user in.
                        EventBus.getDefault().post(new RegisterEvent());
                    }
                });
                break;
            case MODE_FIND_PASSWORD:
                param.put("captcha", captcha);
                param.put("password", password);
                MTHttp.post(CommonUrl.PASSWORD_FIND, param.toString(), new ResultCallback(context) {
                    @Override
                    public void onRYSuccess(String value) {
                        ToastUtils.showToast("密码已重置，请登录");
                        // The new password is cleared so the user types it again to log in.
                        passwordEt.setText("");
                        setMode(MODE_LOGIN_PASSWORD);
                    }
                });
                break;
        }
    }

    /**
     * The reply's value is the User object carrying the session token: the user is saved as
     * user_info, the token is stored and put into the header every later request sends.
     */
    private void login(JSONObject param) {
        MTHttp.post(CommonUrl.LOGIN, param.toString(), new ResultCallback(context) {
            @Override
            public void onRYSuccess(String value) {
                // The token is read from the reply, and the reply text itself is saved unchanged
                // as the user.
                JSONObject user = JSON.parseObject(value);
                String token = user.getString("token");
                UserUtil.saveUser(context, value);
                UserUtil.setToken(context, token);
                // Later requests carry the new token through MTHttp's shared headers, the same
                // header the application sets at start for a stored token.
                MTHttp.headers.put("Authorization_Token", token);
                String requestCode = getIntent().getStringExtra("requestCode");
                // A missing requestCode is sent as the empty string, so subscribers can compare it
                // without a null check; obj may be null.
                EventBus.getDefault().post(new LoginEvent(requestCode == null ? "" : requestCode,
                        getIntent().getSerializableExtra("obj")));
                finish();
            }
        });
    }

    /**
     * A registered user goes on to log in with the new password; the phone stays filled in.
     */
    @Subscribe
    public void onRegisterEvent(RegisterEvent event) {
        // Going through setMode also resets the labels and title, not just the mode.
        setMode(MODE_LOGIN_PASSWORD);
    }
}
