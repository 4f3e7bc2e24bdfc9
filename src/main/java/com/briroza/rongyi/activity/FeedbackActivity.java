/*
 * Collects free-text feedback and posts it to the feedback endpoint. A text watcher keeps
 * feedbackStr in step with the input and updates a counter measured against COUNT. The title bar's
 * submit action checks that text, then sends it while a progress dialog is shown. A status of 0
 * closes the screen; any other status shows the server's message.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends RongYiBaseActivity {

    /**
     * Maximum accepted length; both the counter and the submit check compare against it.
     */
    public static final int COUNT = 500;

    @Bind(R.id.tv_count)
    TextView countTv;
    @Bind(R.id.et_feedback)
    EditText feedbackEt;

    /**
     * Null until the first text change, which the submit check treats as empty.
     */
    private String feedbackStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitleBar(R.string.feed_back);

        mTitleBar.rightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked before emptiness, so overlong text gets its own message: 501
                // characters is rejected, 500 passes.
                if (feedbackStr != null && feedbackStr.length() > COUNT) {
                    ToastUtils.showToast(R.string.feedback_toast);
                    return;
                }

                // Catches both the null from an untouched field and an empty string.
                if (TextUtils.isEmpty(feedbackStr)) {
                    ToastUtils.showToast(R.string.feedback_toast_2);
                    return;
                }

                JSONObject obj = new JSONObject();
                try {
                    obj.put("feedback", feedbackStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MTHttp.post(CommonUrl.FEEDBACK, obj.toString(), new StringCallBack() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog opens when the request starts; both onSuccess and onError
                        // close it, so it is closed on either outcome.
                        CommonProgressDialog.showProgressBar(FeedbackActivity.this, true);
                    }

                    @Override
                    public void onSuccess(String result, int id) {
                        CommonProgressDialog.close();
                        try {
                            JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                            int status = jsonUtil.getInt("status", -1);
                            String msg = jsonUtil.getString("message", "");

                            // On success the screen is finished and a fixed toast is shown. Any
                            // other status shows the server's message, which is an empty string
                            // when the key is absent.
                            if (status == 0) {
                                finish();
                                ToastUtils.showToast(R.string.feedback_toast_3);
                            } else {
                                ToastUtils.showToast(msg);
                            }

                        } catch (JSONException e) {
                            // A parse error is only logged; the dialog is already closed and the
                            // screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                        CommonProgressDialog.close();
                        return super.onError(call, e, errorMessage, errorType, id);
                    }
                });
            }

        });

        feedbackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                feedbackStr = s.toString();

                // countLeft goes negative past COUNT: 520 characters gives -20, shown as 20 in the
                // warning color, while 480 characters shows 20 in the normal color.
                int countLeft = COUNT - s.toString().length();

                if (countLeft < 0) {
                    countTv.setText(String.valueOf(Math.abs(countLeft)));
                    countTv.setTextColor(getResources().getColor(R.color.colorDrugBuy));
                } else {
                    countTv.setText(String.valueOf(countLeft));
                    countTv.setTextColor(getResources().getColor(R.color.text_sub_color));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
