/*
 * Offers to open a payment password. The clause link shows ab_tx46 wrapped in coloured, underlined
 * HTML, inserted as the format argument of ab_tx44. Tapping it opens the pay-clause page in
 * H5Activity with ab_tx46 as the title. The open button starts SetPayPwdActivity with type "0".
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.constant.CommonUrl;

import java.util.Locale;

/**
 * 开通支付密码
 */
public class OpenPayPwdActivity extends RongYiBaseActivity {
    private TextView btn_open, deal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pay_pwd);
        initTitleBar(R.string.ab_tx45);
        btn_open = (TextView) findViewById(R.id.btn_open);
        deal = (TextView) findViewById(R.id.deal);
        String dealInfo = getString(R.string.ab_tx46);
        dealInfo = "<font color='#7dcccb'><u>" + dealInfo + "</u></font>";
        deal.setText(Html.fromHtml(getString(R.string.ab_tx44, dealInfo)));
        deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.ab_tx46));
                // Loads the H5 tool page of the pay clause; Locale.CHINA fixes the number
                // formatting regardless of the device locale.
                intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_PAY_CLAUSE));
                startActivity(intent);
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                // Finishing here means that going back from SetPayPwdActivity does not return to
                // this screen.
                finish();
            }
        });
    }
}
