/*
 * Shows the user's remaining points and opens three web pages about points. onCreate points the
 * three buttons at this activity's onClick and starts one request with an empty body; the response
 * is parsed into ScoreBean. onClick maps each button to a fixed title and URL and passes both to
 * openPage, which starts H5Activity with the extras "title" and "url".
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.ScoreBean;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

/**
 * 我的积分: the points left, and the pages of the points' details and rules.
 */
public class MyScoreActivity extends RongYiBaseActivity implements View.OnClickListener {

    /**
     * Written only from the points response; until that arrives it keeps the layout's text.
     */
    private TextView txt_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initTitleBar(0, "我的积分");
        txt_score = (TextView) findViewById(R.id.txt_score);
        findViewById(R.id.btn_points_detail).setOnClickListener(this);
        findViewById(R.id.btn_point_rule).setOnClickListener(this);
        findViewById(R.id.btn_point_rule_use).setOnClickListener(this);
        getMyScore();
    }

    private void getMyScore() {
        MTHttp.post(CommonUrl.GETPATIENTINTEGRAL, "", new ResultCallback(this, true) {
            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                ScoreBean scoreBean = JSON.parseObject(result, ScoreBean.class);
                if (scoreBean != null) {
                    // An empty or missing count shows "0"; otherwise surrounding whitespace is
                    // trimmed, so " 120 " shows as "120". A null bean leaves the previous text in
                    // place.
                    setText(txt_score, TextUtils.isEmpty(scoreBean.getSurplusNum()) ? "0" : scoreBean.getSurplusNum().trim());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_points_detail:
                openPage("积分明细", CommonUrl.H5_POINTS_DETAIL);
                break;
            case R.id.btn_point_rule:
                openPage("积分规则", CommonUrl.H5_POINT_RULE);
                break;
            case R.id.btn_point_rule_use:
                openPage("积分使用规则", CommonUrl.H5_POINT_RULE_USE);
                break;
            default:
                break;
        }
    }

    private void openPage(String title, String url) {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
