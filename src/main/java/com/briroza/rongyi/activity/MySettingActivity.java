/*
 * Settings screen with two actions: feedback opens FeedbackActivity, and logout posts to the
 * server and, on success, tears down the local session. During the logout request, a progress
 * dialog is shown in onBefore and closed in onAfter.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: feedback and logout.
 */
public class MySettingActivity extends RongYiBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initTitleBar(0, "设置");
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Tells the server, then forgets the user and the token and goes back to the home tab.
     */
    private void logout() {
        MTHttp.post(CommonUrl.LOGOUT, "{}", new ResultCallback(this, true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(MySettingActivity.this, true);
            }

            @Override
            public void onRYSuccess(String result) {
                // Local state is cleared only inside the success callback, so a failed request
                // leaves the user signed in on this device.
                super.onRYSuccess(result);
                closeSocket();
                // The header map is static and shared, so the old token is blanked here rather
                // than left in place for later requests.
                MTHttp.headers.put("Authorization_Token", "");
                UserUtil.clearUser(MySettingActivity.this);
                UserUtil.setToken(MySettingActivity.this, "");
                // Subscribers to LogoutEvent are notified before the navigation below runs.
                EventBus.getDefault().post(new LogoutEvent());
                Intent intent = new Intent(MySettingActivity.this, MainTabActivity.class);
                // CLEAR_TOP together with SINGLE_TOP removes the screens above an existing
                // MainTabActivity and hands it this intent instead of creating a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", 0);
                startActivity(intent);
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
