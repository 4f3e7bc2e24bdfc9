/*
 * Collects a policy loan application: a name, an 11-character phone number and a photo of the
 * policy's first page. Fields are prefilled from an optional PolicyPledgeBean extra. picBean holds
 * the image either as a server url or as a local file. On submit, a local file is uploaded first,
 * and the returned url goes to submit, which posts name, tel and policyImage. On success a dialog
 * that cannot be cancelled sets RESULT_OK and finishes. Photo picking works only because
 * onActivityResult forwards results to SingleSelectPhotoUtils.
 */
package com.briroza.rongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.AccountBalanceObject;
import com.briroza.rongyi.bean.PicBean;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.RYDialog;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.MTImageLoader;
import com.ixvenor.library.utils.ToastUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.ixvenor.library.widget.image.select.SingleSelectPhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 保单贷款
 */
public class PolicyLoanActivity extends RongYiBaseActivity implements View.OnClickListener {

    private EditText et_name, et_tel;
    private ImageView img_upload, img_del;
    /**
     * Wherever the image is read, a non-empty url takes precedence over localFile. Both empty
     * means no image has been chosen.
     */
    private PicBean picBean;
    private SingleSelectPhotoUtils singleSelectPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_loan);
        initTitleBar(R.string.ab_tx29);
        setUpView();
    }

    private void setUpView() {
        // Null when the screen opens without earlier data, in which case the form starts empty.
        AccountBalanceObject.PolicyPledgeBean policyPledgeBean = (AccountBalanceObject.PolicyPledgeBean) getIntent().getSerializableExtra("PolicyPledgeBean");
        picBean = new PicBean();
        et_name = (EditText) findViewById(R.id.et_name);
        et_tel = (EditText) findViewById(R.id.et_tel);

        img_del = (ImageView) findViewById(R.id.img_del);
        img_upload = (ImageView) findViewById(R.id.img_upload);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        img_del.setOnClickListener(this);
        img_upload.setOnClickListener(this);

        singleSelectPhoto = new SingleSelectPhotoUtils(this);
        singleSelectPhoto.setCallBack(new SingleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(Uri url) {
                img_del.setVisibility(View.VISIBLE);
                // The Uri path is used both for the preview and as the file to upload. Clearing
                // url afterwards makes submitPic upload this new file instead of reusing an
                // earlier url.
                MTImageLoader.loadImage(PolicyLoanActivity.this, img_upload, url.getPath());
                picBean.setLocalFile(new File(url.getPath()));
                picBean.setUrl(null);
            }
        });

        if (policyPledgeBean != null) {
            et_name.setText(policyPledgeBean.getName());
            et_tel.setText(policyPledgeBean.getTel());
            // A prefilled image url counts as already uploaded, so submitting without picking a
            // new photo skips the upload.
            picBean.setUrl(policyPledgeBean.getPolicyImage());
            MTImageLoader.loadImage(this, img_upload, policyPledgeBean.getPolicyImage());
            if (!TextUtils.isEmpty(policyPledgeBean.getPolicyImage())) {
                img_del.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: // 提交
                if (validate()) {
                    submitPic();
                }
                break;
            case R.id.img_upload:
                // With no image yet, tapping the placeholder opens the picker. Otherwise it opens
                // a full-screen preview of the url, or of the local file when no url is set.
                if (picBean == null || (TextUtils.isEmpty(picBean.getUrl()) && picBean.getLocalFile() == null)) {
                    singleSelectPhoto.select(0);
                } else {
                    ArrayList<String> pic = new ArrayList<>();
                    if (!TextUtils.isEmpty(picBean.getUrl())) {
                        pic.add(picBean.getUrl());
                        Intent intent = new Intent(this, ShowPictureActivity.class);
                        intent.putExtra("imgs", pic);
                        startActivity(intent);
                    } else if (picBean.getLocalFile() != null) {
                        pic.add(picBean.getLocalFile().getAbsolutePath());
                        Intent intent = new Intent(this, ShowPictureActivity.class);
                        intent.putExtra("imgs", pic);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.img_del:
                img_del.setVisibility(View.GONE);
                img_upload.setImageResource(R.drawable.default_upload);
                // Clearing both sources makes validate report a missing image until a new one is
                // chosen.
                picBean.setUrl(null);
                picBean.setLocalFile(null);
                break;
            default:
                break;
        }
    }

    private void submitPic() {
        // The url comes either from the prefill or from an earlier successful upload on this
        // screen, so it is sent as it is.
        if (!TextUtils.isEmpty(picBean.getUrl())) { // 如果有url 直接请求
            submit(picBean.getUrl());
        } else {
            // validate has already ensured that, with url empty, localFile is non-null and exists
            // on disk. The progress bar opened in onBefore is closed either by onError here or by
            // submit's onAfter.
            MTHttp.uploadFile(CommonUrl.FILE_UPLOAD, new HashMap<String, String>(), picBean.getLocalFile(), new StringCallBack() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    CommonProgressDialog.showProgressBar(PolicyLoanActivity.this, true);
                }

                @Override
                public void onSuccess(String result, int id) {
                    // The response body is stored as the image url, so a retry after a failed
                    // submit posts the same url without uploading again.
                    picBean.setUrl(result);
                    submit(result);
                }

                @Override
                public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                    CommonProgressDialog.close();
                    ToastUtils.showToast(PolicyLoanActivity.this, "提交失败");
                    return true;
                }
            });
        }
    }

    private void submit(String url) {
        // The fields are read and trimmed when the request is sent, so edits made while the upload
        // was running are included.
        String name = et_name.getText().toString().trim();
        String tel = et_tel.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("tel", tel);
        jsonObject.put("policyImage", url);

        MTHttp.post(CommonUrl.SUBMITOLICYPLEDGEINFO, jsonObject.toJSONString(), new ResultCallback(this, true) {
            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                showDialog();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                return super.onError(call, e, errorMessage, errorType, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Closes the progress bar once this request finishes, including the bar opened by
                // the upload step.
                CommonProgressDialog.close();
            }
        });
    }

    /**
     * Returns true when the form is valid. The phone number must be exactly 11 characters after
     * trimming; only its length is checked. A local file must still exist on disk to count as an
     * image.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入真实姓名");
        } else if (TextUtils.isEmpty(et_tel.getText().toString().trim()) || et_tel.getText().toString().trim().length() != 11) {
            ToastUtils.showToast(this, "请输入正确的联系电话");
        } else if (TextUtils.isEmpty(picBean.getUrl()) && (picBean.getLocalFile() == null || !picBean.getLocalFile().exists())) {
            ToastUtils.showToast(this, "请上传保单首页");
        } else {
            return true;
        }
        return false;
    }

    public void showDialog() {

        RYDialog.Builder ab = new RYDialog.Builder(this);
        ab.setLayout(R.layout.ry_dialog2);
        ab.setTitle("提示").setMessage("提交申请成功，请等待人工审核及批贷流程");
        ab.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RESULT_OK tells the calling screen the application was sent. Because the dialog
                // cannot be cancelled, this button is its only way out.
                setResult(RESULT_OK);
                finish();
            }
        });

        RYDialog dialog = ab.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the picker turn the returned data into the onResult callback that was set in
        // setUpView.
        singleSelectPhoto.onActivityResult(requestCode, resultCode, data);
    }
}
