/*
 * Shows the signed-in user's profile from the locally stored User and lets them change their
 * avatar. Status "2" shows the verified identity details; any other status shows a status row that
 * can lead to name authentication. Tapping the avatar opens a single-photo picker. The chosen file
 * is uploaded, the returned value is posted as the new head picture, and on success the image, the
 * stored User and a toast are updated. One progress dialog spans both requests.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.BrirozaSpecialLinearLayout;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.MTImageLoader;
import com.ixvenor.library.utils.ToastUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.TopBar;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.ixvenor.library.widget.image.select.SingleSelectPhotoUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class UserInfoActivity extends RongYiBaseActivity implements View.OnClickListener {
    private TopBar topBar;
    private ImageView img_head;
    private SingleSelectPhotoUtils singleSelectPhotoUtils;
    User user;
    private BrirozaSpecialLinearLayout layout_status;
    private View layout_contain;
    private View layout_named;

    private TextView txt_name ;
    private TextView txt_id_card ;
    private TextView txt_sex ;
    private TextView txt_birth ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The User loaded here is the single copy that setUpView, initData, setStatus, onClick and
        // updateHead all read and change.
        user = UserUtil.getUser(this);
        topBar = (TopBar) findViewById(R.id.topBar);
        setContentView(R.layout.activity_user_info);
        setUpView();
        singleSelectPhotoUtils = new SingleSelectPhotoUtils(this);
        singleSelectPhotoUtils.setCallBack(new SingleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(Uri url) {
                // The picker's Uri is turned into a File through its path, and that file is
                // uploaded straight away.
                uploadImage(new File(url.getPath()));
            }
        });
    }


    private void uploadImage(final File file) {

        // The upload sends no extra form fields, only the file.
        MTHttp.uploadFile(CommonUrl.FILE_UPLOAD, new HashMap<String, String>(), file, new StringCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(UserInfoActivity.this,true);
            }

            @Override
            public void onSuccess(String result, int id) {
                Log.e("resdult", "" + result);
                // The upload's response body is used as-is as the new head picture value. An empty
                // body ends the flow here by closing the dialog.
                if (!TextUtils.isEmpty(result)) {
                    updateHead(result);
                } else {
                    CommonProgressDialog.close();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                // On error the dialog is closed here because updateHead() never runs; on success
                // the dialog stays open until updateHead()'s onAfter closes it.
                ToastUtils.showToast(UserInfoActivity.this,"头像上传失败");
                CommonProgressDialog.close();
                return true;
            }
        });
    }

    private void updateHead(final String head) {


        final JSONObject json = new JSONObject();
        json.put("headPic", head);
        MTHttp.post(CommonUrl.UPDATE_HEAD, json.toString(), new ResultCallback(this, true) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                // On success the avatar view, the in-memory User and the saved copy are all
                // updated. Later UserUtil.getUser calls therefore see the new head picture.
                MTImageLoader.loadCircleImage(UserInfoActivity.this, head, R.drawable.default_head, img_head);
                user.setHeadPic(head);
                UserUtil.saveUser(UserInfoActivity.this, JSON.toJSONString(user));
                ToastUtils.showToast(UserInfoActivity.this,"修改头像成功");

            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                return super.onError(call, e, errorMessage, errorType, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // This closes the progress dialog that uploadImage's onBefore opened.
                CommonProgressDialog.close();
            }
        });

    }


    private void setUpView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        img_head.setOnClickListener(this);
        if (!TextUtils.isEmpty(user.getHeadPic())) {
            MTImageLoader.loadCircleImage(UserInfoActivity.this, user.getHeadPic(), R.drawable.default_head, img_head);
        }


        layout_contain = findViewById(R.id.layout_contain);

        layout_named = findViewById(R.id.layout_named);
        layout_status = (BrirozaSpecialLinearLayout) findViewById(R.id.layout_status);


         txt_name = (TextView) findViewById(R.id.txt_name);
         txt_id_card = (TextView) findViewById(R.id.txt_id_card);
         txt_sex = (TextView) findViewById(R.id.txt_sex);
         txt_birth = (TextView) findViewById(R.id.txt_birth);


        layout_status.setOnClickListener(this);
        // approvedStatus must be non-null here. "2" shows the verified details, and every other
        // value shows the status row.
        if (user.getApprovedStatus().equals("2")) {
            layout_named.setVisibility(View.VISIBLE);
            layout_status.setVisibility(View.GONE);
            initData();
        } else {
            layout_named.setVisibility(View.GONE);
            layout_status.setVisibility(View.VISIBLE);


            setStatus();
        }
    }

    private void initData() {

        if (!TextUtils.isEmpty(user.getIdCardNum())) {
            // Numbers longer than 14 characters keep the first 3 characters and everything from
            // index 14 on, with 11 asterisks replacing indices 3 to 13. An 18-character number
            // therefore shows 3 characters, 11 asterisks and its last 4.
            if (user.getIdCardNum().trim().length() > 14) {

                // mask the middle digits of the ID card number
                String no = user.getIdCardNum().trim();
                no = no.substring(0, 3) + "***********" + no.substring(14, no.length());
                setText(txt_id_card, no);
            } else {
                setText(txt_id_card, user.getIdCardNum());
            }
        }

        // Gender "1" shows 男; any other value, including an empty one, shows 女.
        if (user.getGender().equals("1")) {
            setText(txt_sex, "男");
        } else {
            setText(txt_sex, "女");
        }

        setText(txt_birth, user.getBirthday());

        if (!TextUtils.isEmpty(user.getName())) {
            String name = user.getName()+"(已审核)";
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            // The string starts with the name, so the name's indexOf is 0. The name is colored
            // with text_sub_color and the suffix after it in red.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_sub_color)), name.indexOf(user.getName()), name.indexOf(user.getName()) + user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), name.indexOf("(已审核)"), name.indexOf("(已审核)") + "(已审核)".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            txt_name.setText(style);
        }


    }

    private void setStatus() {
        // A status outside "0", "1" and "3" leaves the row's right text as the layout set it. Only
        // "3" hides the arrow image.
        if (user.getApprovedStatus().equals("0")) {
            layout_status.setRightText("立即认证");
        } else if (user.getApprovedStatus().equals("1")) {
            layout_status.setRightText("认证失败");

        } else if (user.getApprovedStatus().equals("3")) {
            layout_status.setRightText("认证中");
            layout_status.setNextImageVisible(false);

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                singleSelectPhotoUtils.select(1, 1);
                break;
            // This case has no break and falls through into default, which only breaks.
            case R.id.layout_status:
                // Only the three statuses handled in setStatus open name authentication; a row
                // showing any other status does nothing when tapped.
                if (user.getApprovedStatus().equals("0") || user.getApprovedStatus().equals("1") || user.getApprovedStatus().equals("3")) {
                    startActivity(new Intent(this, NameAuthActivity.class));
                }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the photo picker so it can handle the ones it
        // started.
        singleSelectPhotoUtils.onActivityResult(requestCode, resultCode, data);
    }
}
