/*
 * Shows a fixed screen for an order still awaiting processing, opened from the list for key "00".
 * It only sets its layout and title bar and makes no request.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;

public class SelfOrderWaitingActivity extends RongYiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_order_waiting);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitleBar(R.string.self_status_wait_title);
    }


}
