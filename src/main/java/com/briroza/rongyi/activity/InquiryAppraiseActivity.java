/*
 * Lets the user rate a doctor and submit the score for a medical record. initView reads the
 * "orderId" and "medicaRecordId" extras and wires three listeners. When no orderId is given, it
 * shows only the tip layout and hides the order tips, header and order button. Moving the
 * RatingBar stores the value and reveals the submit text. Submitting posts the whole-number score
 * with the record id; on success the bar is locked and the submit text hidden. The order button
 * opens PrescriptionOrderCommitActivity for the order and closes this screen.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

import okhttp3.Call;

public class InquiryAppraiseActivity extends RongYiBaseActivity {
    private TextView mBtnLook;
    private RatingBar mRatingBar;
    /**
     * Holds the last rating chosen; it stays 0 until the bar is moved.
     */
    private float mRating;
    private TextView submit_star;
    private LinearLayout tip;
    private TextView tips1;
    private TextView tips2;
    private ImageView header;
    private String orderId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_appraise);
        initTitleBar(R.string.inquiry_appraise);
        initView();
    }

    /**
     * 数据初始化
     */
    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        tip = (LinearLayout) findViewById(R.id.tip);
        tips1 = (TextView) findViewById(R.id.tips1);
        tips2 = (TextView) findViewById(R.id.tips2);
        header = (ImageView) findViewById(R.id.header);
        mBtnLook = (TextView) findViewById(R.id.btn_details);
        if(orderId ==  null){
            tips1.setVisibility(View.GONE);
            tips2.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
            mBtnLook.setVisibility(View.GONE);
        }
        medicaRecordId = getIntent().getStringExtra("medicaRecordId");
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRating = rating;
                // submit_star is assigned later in initView; this listener only fires on later
                // rating changes, by which time the field is set.
                submit_star.setVisibility(View.VISIBLE);
            }
        });


        mBtnLook.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, PrescriptionOrderCommitActivity.class);
                intent.putExtra("orderNum", orderId);
                startActivity(intent);
                // Calling finish after startActivity drops this screen, so leaving the order
                // screen does not return to the rating.
                finish();

            }
        });

        submit_star = (TextView) findViewById(R.id.submit_star);
        submit_star.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                JSONObject param = new JSONObject();
                // The cast truncates the float, so 3.5 stars is sent as 3 and 0.5 as 0.
                param.put("doctorScore", (int)mRating);
                param.put("id", medicaRecordId);
                MTHttp.post(CommonUrl.UPDATEMEDICALRECORDSCORE,
                        param.toString(),
                        new ResultCallback(context, true) {
                            @Override public void onRYSuccess(String result) {
                                super.onRYSuccess(result);
                                ToastUtils.showToast("评价成功");
                                mRatingBar.setEnabled(false);
                                submit_star.setVisibility(View.GONE);
                            }

                            @Override public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                                ToastUtils.showToast("评价失败，请重试");
                                // The failure toast appears first, then the base class handles the
                                // error, and its return value is passed on unchanged.
                                return super.onError(call, e, errorMessage, errorType, id);
                            }
                        });

            }
        });

    }

    /**
     * Set from the "medicaRecordId" extra in initView and sent as "id" together with the score.
     */
    private String medicaRecordId;
}
