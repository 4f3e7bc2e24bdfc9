/*
 * Shows a feedback screen with two tip lines that carry tappable spans: one opens the drug
 * registration screen, the other dials a service phone number read through SPUtils under the key
 * servicePhone. onCreate inflates the layout, binds the fields and then builds both spans in
 * initViews.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.ixvenor.library.utils.SPUtils;

public class SelfPrescriptionFeedbackActivity extends RongYiBaseActivity {

    @Bind(R.id.tv_tip_2)
    TextView tipTv2;

    @Bind(R.id.tv_tip_4)
    TextView tipTv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_prescription_feedback);
        // Must run before initViews, which dereferences tipTv2 and tipTv4.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitleBar(R.string.self_prescription_feedback);

        String tip2 = getString(R.string.self_prescription_feedback_tip_2);
        SpannableString span2 = new SpannableString(tip2);
        // The link covers characters 5 to 10 of the tip text, since end index 11 is exclusive. The
        // offsets are fixed, so an edited string resource must keep its link text at that
        // position.
        span2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {//点击事件
                Intent intent = new Intent(SelfPrescriptionFeedbackActivity.this, DrugRegisterActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//显示样式
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorButton));//设置字体颜色
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTv2.setText(span2);
        tipTv2.setMovementMethod(LinkMovementMethod.getInstance());//添加点击事件

        // Falls back to an empty string when nothing is stored under servicePhone; the span then
        // covers zero characters and the dial intent carries just "tel:".
        final String phone = (String) SPUtils.get(this, "servicePhone", "");
        String tip4 = String.format(getString(R.string.self_prescription_feedback_tip_4), phone);
        SpannableString span4 = new SpannableString(tip4);
        // The link starts at index 8 and runs for phone.length() characters, so the formatted
        // string must place the number at offset 8. For example, an 11-digit number covers indexes
        // 8 to 18.
        span4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);//设置显示为下划线
                ds.setColor(getResources().getColor(R.color.colorButton));//设置字体颜色
            }
        }, 8, phone.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTv4.setText(span4);
        // As with tipTv2, the movement method is what delivers taps to the span.
        tipTv4.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
