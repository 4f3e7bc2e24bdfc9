/*
 * Lets a user apply for gene screening with one button and goes through login when needed. A
 * logged-out tap opens LoginActivity with the gene request code. The screen stays subscribed to
 * EventBus for its whole life, so the matching LoginEvent resumes the apply without a second tap.
 * apply checks the real-name approval status before posting GENE_SCREENING_APPLY and finishes on
 * success.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基因筛查申请
 * Applying needs a login (requestCode "gene", the apply goes on after it) and a verified real
 * name. The result comes later as a message that opens GeneScreeningResultActivity.
 */
public class GeneScreeningApplyActivity extends RongYiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_screening_apply);
        initTitleBar(0, "基因筛查");
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.isLogined(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The request code comes back in the LoginEvent that LoginActivity posts,
                    // which lets onLoginEvent tell this login from others.
                    intent.putExtra("requestCode", LoginEvent.CODE_GENE);
                    startActivity(intent);
                } else {
                    apply();
                }
            }
        });
        // The subscription runs from onCreate to onDestroy, so the event still arrives while
        // LoginActivity covers this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void apply() {
        User user = UserUtil.getUser(context);
        // Only approval status "2" passes; any other status opens the real-name dialog instead of
        // posting. With no stored user the check is skipped.
        if (user != null && !user.getApprovedStatus().equals("2")) {
            NameAuthUtil.showDialog(context);
            return;
        }
        // The request body is an empty JSON object.
        MTHttp.post(CommonUrl.GENE_SCREENING_APPLY, new JSONObject().toString(), new ResultCallback(context) {
            @Override
            public void onRYSuccess(String value) {
                ToastUtils.showToast("申请成功");
                finish();
            }
        });
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Logins started by other screens post LoginEvents too; only the gene code triggers the
        // apply.
        if (LoginEvent.CODE_GENE.equals(event.getRequestCode())) {
            apply();
        }
    }
}
