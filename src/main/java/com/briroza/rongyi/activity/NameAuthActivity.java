/*
 * Collects a user's real-name verification data and posts it to the server: name, an 18-character
 * ID number, gender, whether the holder is the account owner, and optional front and back ID card
 * photos. Photos chosen through SingleSelectPhotoUtils are kept in picBeanHashMap under
 * "idCardPic" and "idCardPicTails". On submit, submitUpPics uploads the front file if it has no
 * URL yet, then submitBackPics does the same for the back, and submit posts the form with the
 * resulting URLs. On a reply with status "0", the stored User is saved with approval status "3"
 * and a dialog closes the screen; opening the screen in status "3" makes it read-only.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.PicBean;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.GradientDrawableButton;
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
 * 实名认证
 */

public class NameAuthActivity extends RongYiBaseActivity implements
        View.OnClickListener {
    /**
     * 姓名
     **/
    private EditText et_name;
    /**
     * 身份证号
     **/
    private EditText et_id_card;
    /**
     * 身份证正面图片
     **/
    private ImageView img_card_up;
    /**
     * 身份证反面图片
     **/
    private ImageView img_card_back;
    /**
     * 上传
     **/
    private GradientDrawableButton btn_commit;
    /**
     * 性别
     **/
    private RadioGroup rd_sex;
    /**
     * 性别
     **/
    private String gender = "1";
    /**
     * Read once in onCreate, before setUpView, because setUpView reads its approval status
     * straight away.
     */
    private User user;

    /**
     * A single picker serves both card sides, so selectUpPic tells its one callback which slot the
     * picked image belongs to.
     */
    private SingleSelectPhotoUtils singleSelectPhoto;
    /**
     * Set in onClick just before select(0) is called, and read later when the picker's result
     * arrives.
     */
    private boolean selectUpPic = false;//选择的是身份证正面还是反面
    /**
     * Keyed by "idCardPic" and "idCardPicTails". A bean may carry a local file, a server URL, or
     * neither. Created in setUpView before initData stores the saved pictures in it.
     */
    private HashMap<String, PicBean> picBeanHashMap;
    private ImageView img_up_del, img_back_del;
    /**
     * Overwritten from radioGroup2 in submit, and read again in that request's onSuccess to update
     * the stored user.
     */
    private String isOneSelf = "1";//默认是有创建人本人

    /**
     * Shown by initData only when the approval status is "1", with the stored remark in txt_fail.
     */
    private View layout_fail;
    private TextView txt_fail;

    private RadioGroup radioGroup2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setUpView, which dereferences user.
        user = UserUtil.getUser(this);
        setContentView(R.layout.activity_name_auth);
        setUpView();
        // Created after the views exist because its callback writes into img_card_up,
        // img_card_back and the map.
        singleSelectPhoto = new SingleSelectPhotoUtils(this);
        singleSelectPhoto.setCallBack(new SingleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(Uri url) {
                // The path of the returned Uri is used both to display the image and as the local
                // file to upload. The new bean replaces whatever was stored for that side.
                if (selectUpPic) {
                    MTImageLoader.loadImage(NameAuthActivity.this, img_card_up,url.getPath());
                    picBeanHashMap.put("idCardPic", new PicBean(new File(url.getPath())));
                    img_up_del.setVisibility(View.VISIBLE);
                } else {
                    img_back_del.setVisibility(View.VISIBLE);
                    MTImageLoader.loadImage(NameAuthActivity.this, img_card_back,url.getPath());
                    picBeanHashMap.put("idCardPicTails", new PicBean(new File(url.getPath())));
                }

            }
        });
    }

    private void setUpView() {
        txt_fail = (TextView) findViewById(R.id.txt_fail);
        layout_fail = findViewById(R.id.layout_fail);
        img_up_del = (ImageView) findViewById(R.id.img_up_del);
        img_back_del = (ImageView) findViewById(R.id.img_back_del);

        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        img_card_up = (ImageView) findViewById(R.id.img_card_up);
        img_card_back = (ImageView) findViewById(R.id.img_card_back);
        btn_commit = (GradientDrawableButton) findViewById(R.id.btn_commit);
        rd_sex = (RadioGroup) findViewById(R.id.rd_sex);
        // Maps the male radio to "1" and any other checked id to "0".
        rd_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioMale) {
                    gender = "1";
                } else {
                    gender = "0";
                }
            }
        });

        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        btn_commit.setOnClickListener(this);
        img_card_up.setOnClickListener(this);
        img_card_back.setOnClickListener(this);
        img_up_del.setOnClickListener(this);
        img_back_del.setOnClickListener(this);
        // Must exist before initData runs below, since initData puts the saved pictures into it.
        picBeanHashMap = new HashMap<String, PicBean>();

        // For any approval status other than "0", the form is filled from the saved user, so an
        // earlier submission is shown again.
        if (!user.getApprovedStatus().equals("0")) {
            initData();
        }

        // Runs after initData so that hiding the delete icons overrides the VISIBLE state initData
        // gives them for saved photos.
        if ("3".equals(user.getApprovedStatus())) {//已提交审核,无法操作
            et_name.setEnabled(false);
            et_id_card.setEnabled(false);
            ((RadioButton) findViewById(R.id.radioMale)).setEnabled(false);
            ((RadioButton) findViewById(R.id.radioFemale)).setEnabled(false);
            ((RadioButton) findViewById(R.id.bu_yes)).setEnabled(false);
            ((RadioButton) findViewById(R.id.bu_no)).setEnabled(false);
            img_up_del.setVisibility(View.INVISIBLE);
            img_back_del.setVisibility(View.INVISIBLE);
            btn_commit.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns true only when the trimmed name is non-empty and the ID field holds exactly 18
     * characters. For the first check that fails it shows one toast and skips the rest.
     */
    private boolean checkValidate() {
        boolean flag = true;

        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            flag = false;
            ToastUtils.showToast(this, "请输入姓名");
        } else if (TextUtils.isEmpty(et_id_card.getText().toString().trim()) || et_id_card.length() != 18) {
            flag = false;
            ToastUtils.showToast(this, "请输入正确的身份证号");
        }
        return flag;
    }

    /**
     * Last step of the submit chain, reached once both uploads have finished or been skipped. By
     * then each bean that had to be uploaded holds the URL returned by the server.
     */
    private void submit() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", et_name.getText().toString().trim());
        jsonObject.put("idCardNum", et_id_card.getText().toString().trim());
        // A side with no bean or an empty URL is sent as an empty string, so the key is always
        // present in the body.
        if (picBeanHashMap.get("idCardPic") != null && !TextUtils.isEmpty(picBeanHashMap.get("idCardPic").getUrl())) {
            jsonObject.put("idCardPic", picBeanHashMap.get("idCardPic").getUrl());
        } else {
            jsonObject.put("idCardPic", "");
        }

        if (picBeanHashMap.get("idCardPicTails") != null && !TextUtils.isEmpty(picBeanHashMap.get("idCardPicTails").getUrl())) {
            jsonObject.put("idCardPicTails", picBeanHashMap.get("idCardPicTails").getUrl());
        } else {
            jsonObject.put("idCardPicTails", "");
        }
        jsonObject.put("gender", gender);
        // Read from the radio group at submit time rather than tracked by a listener. The bu_yes
        // button gives "1" and anything else gives "0".
        if (radioGroup2.getCheckedRadioButtonId() == R.id.bu_yes) {
            isOneSelf = "1";
        } else {
            isOneSelf = "0";
        }
        jsonObject.put("isOneself", isOneSelf);
        MTHttp.post(CommonUrl.UPDATE_PATIENT_INFO, jsonObject.toJSONString(), new ResultCallback(this, true) {
            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                JSONObject jsonObject = JSON.parseObject(result);
                // Only status "0" counts as success; any other status falls to the else branch
                // below.
                if ("0".equals(jsonObject.getString("status"))) {
                    // The user is re-read from storage rather than taken from the field, then
                    // saved back with the submitted values.
                    User user = UserUtil.getUser(NameAuthActivity.this);
                    user.setIsOneself(isOneSelf);
                    if (picBeanHashMap.get("idCardPic") != null && picBeanHashMap.get("idCardPic").getUrl() != null) {
                        user.setIdCardPic(picBeanHashMap.get("idCardPic").getUrl());
                    } else {
                        user.setIdCardPic("");
                    }
                    if (picBeanHashMap.get("idCardPicTails") != null && picBeanHashMap.get("idCardPicTails").getUrl() != null) {
                        user.setIdCardPicTails(picBeanHashMap.get("idCardPicTails").getUrl());
                    } else {
                        user.setIdCardPicTails("");
                    }
                    user.setName(et_name.getText().toString().trim());
                    // With status "3" stored, the next opening of this screen disables the form in
                    // setUpView.
                    user.setApprovedStatus("3");
                    UserUtil.saveUser(NameAuthActivity.this, JSON.toJSONString(user));
                    ToastUtils.showToast(NameAuthActivity.this, "提交成功");
                    showDialog();
                } else {
                    // The button stays disabled on success because the dialog closes the screen;
                    // it is re-enabled on a rejected status, as by onError on a failed post.
                    btn_commit.setEnabled(true);
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                // A failed post may be tried again.
                btn_commit.setEnabled(true);
                return super.onError(call, e, errorMessage, errorType, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Closes the progress dialog that the front-photo upload may have opened, whether
                // the post succeeded or not.
                CommonProgressDialog.close();
            }
        });
    }

    /**
     * Its only button saves the stored user with status "3" again and then finishes the activity.
     */
    public void showDialog() {
        RYDialog.Builder builder = new RYDialog.Builder(this);
        builder.setLayout(R.layout.ry_dialog2);
        builder.setTitle("提交成功").setMessage("您的实名认证信息已提交平台。平台会及时为你审核，审核后将开通权限服务。您的身份信息仅用于处方药的登记与购买。");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                User u = UserUtil.getUser(context);
                if (u != null) {
                    u.setApprovedStatus("3");
                }
                UserUtil.saveUser(NameAuthActivity.this, JSON.toJSONString(u));
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * First step of the submit chain. If the front bean has a local file and no URL, the file is
     * uploaded before moving on. In every other case, including a bean with no local file, it goes
     * straight to submitBackPics.
     */
    private void submitUpPics() {
        if (picBeanHashMap.get("idCardPic") != null && picBeanHashMap.get("idCardPic").getLocalFile() != null) {
            if (!TextUtils.isEmpty(picBeanHashMap.get("idCardPic").getUrl())) {
                submitBackPics();
            } else {
                MTHttp.uploadFile(CommonUrl.FILE_UPLOAD, new HashMap<String, String>(), picBeanHashMap.get("idCardPic").getLocalFile(), new StringCallBack() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // This is the only place the progress dialog is opened; the back upload
                        // does not open one.
                        CommonProgressDialog.showProgressBar(NameAuthActivity.this, true);
                    }


                    @Override
                    public void onSuccess(String result, int id) {
                        // The raw response body is stored as the picture's URL. Because the URL is
                        // kept, a retry after a later failure skips this upload.
                        picBeanHashMap.get("idCardPic").setUrl(result);
                        submitBackPics();
                    }

                    @Override
                    public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                        // An upload error ends the chain before submit, so the progress dialog is
                        // closed and the button re-enabled here.
                        CommonProgressDialog.close();
                        btn_commit.setEnabled(true);
                        ToastUtils.showToast(NameAuthActivity.this, "实名认证失败");
                        return true;
                    }
                });
            }
        } else {
            submitBackPics();
        }

    }

    /**
     * Second step of the chain, following the same rule as submitUpPics for the back photo and
     * then calling submit.
     */
    private void submitBackPics() {
        if (picBeanHashMap.get("idCardPicTails") != null && picBeanHashMap.get("idCardPicTails").getLocalFile() != null) {
            if (!TextUtils.isEmpty(picBeanHashMap.get("idCardPicTails").getUrl())) {
                submit();
            } else {
                MTHttp.uploadFile(CommonUrl.FILE_UPLOAD, new HashMap<String, String>(), picBeanHashMap.get("idCardPicTails").getLocalFile(), new StringCallBack() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }


                    @Override
                    public void onSuccess(String result, int id) {
                        btn_commit.setEnabled(true);
                        // Stores the response body as the URL, as for the front, so a retry does
                        // not upload this file again.
                        picBeanHashMap.get("idCardPicTails").setUrl(result);
                        submit();
                    }

                    @Override
                    public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                        // As with the front upload, a failure stops the chain here.
                        CommonProgressDialog.close();
                        btn_commit.setEnabled(true);
                        ToastUtils.showToast(NameAuthActivity.this, "实名认证失败");
                        return true;
                    }
                });
            }
        } else {
            submit();
        }

    }

    /**
     * Called from setUpView for a non-"0" status. It fills the fields, radios, photos and failure
     * notice from the saved user.
     */
    private void initData() {
        setEditext(et_id_card, user.getIdCardNum());
        setEditext(et_name, user.getName());
        // Copying gender keeps the saved value if the radio is never touched. The check calls
        // below also fire the rd_sex listener, which sets the same value.
        gender = user.getGender();
        if (user.getGender().equals("1")) {
            rd_sex.check(R.id.radioMale);
        } else {
            rd_sex.check(R.id.radioFemale);
        }

        // Only a trimmed "0" selects "no"; null or any other value selects "yes".
        if (user.getIsOneself() != null && user.getIsOneself().trim().equals("0")) {
            isOneSelf = "0";
            radioGroup2.check(R.id.bu_no);
        } else {
            isOneSelf = "1";
            radioGroup2.check(R.id.bu_yes);
        }
        if (!TextUtils.isEmpty(user.getIdCardPic())) {
            img_up_del.setVisibility(View.VISIBLE);
            // The saved picture is kept in the map so that tapping it opens the viewer and a later
            // submit can reuse it.
            picBeanHashMap.put("idCardPic", new PicBean(user.getIdCardPic()));
            MTImageLoader.loadImage(this, img_card_up,user.getIdCardPic());
        } else {
            img_up_del.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getIdCardPicTails())) {
            img_back_del.setVisibility(View.VISIBLE);
            picBeanHashMap.put("idCardPicTails", new PicBean(user.getIdCardPicTails()));
            MTImageLoader.loadImage(this, img_card_back,user.getIdCardPicTails());
        } else {
            img_back_del.setVisibility(View.GONE);
        }
        // Status "1" is the only value that shows the failure layout with the approval remark.
        if (user.getApprovedStatus() != null && user.getApprovedStatus().trim().equals("1")) {
            setText(txt_fail, user.getApprovedRemark());
            layout_fail.setVisibility(View.VISIBLE);
        } else {
            layout_fail.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result on to the picker so that it can deliver the chosen image to the
        // callback set in onCreate.
        singleSelectPhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_card_up:// 身份证正面
                PicBean picBean = picBeanHashMap.get("idCardPic");
                // An empty slot (no bean, or neither a URL nor a local file) opens the picker. A
                // filled slot opens the full-screen viewer, preferring the URL over the local
                // path, so a photo has to be deleted before another can be picked.
                if (picBean == null || (TextUtils.isEmpty(picBean.getUrl()) && picBean.getLocalFile() == null)) {
                    selectUpPic = true;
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
            case R.id.img_up_del:
                img_up_del.setVisibility(View.GONE);
                img_card_up.setImageResource(R.drawable.default_upload);
                // Stores a new PicBean instead of removing the key, so the slot no longer holds
                // the earlier picture and the next tap opens the picker.
                picBeanHashMap.put("idCardPic", new PicBean());
                break;
            case R.id.img_card_back: //身份证反面

                PicBean picBackBean = picBeanHashMap.get("idCardPicTails");
                if (picBackBean == null || (TextUtils.isEmpty(picBackBean.getUrl()) && picBackBean.getLocalFile() == null)) {
                    selectUpPic = false;
                    singleSelectPhoto.select(0);
                } else {
                    ArrayList<String> pic = new ArrayList<>();
                    if (!TextUtils.isEmpty(picBackBean.getUrl())) {
                        pic.add(picBackBean.getUrl());
                        Intent intent = new Intent(this, ShowPictureActivity.class);
                        intent.putExtra("imgs", pic);
                        startActivity(intent);
                    } else if (picBackBean.getLocalFile() != null) {
                        pic.add(picBackBean.getLocalFile().getAbsolutePath());
                        Intent intent = new Intent(this, ShowPictureActivity.class);
                        intent.putExtra("imgs", pic);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.img_back_del:
                img_back_del.setVisibility(View.GONE);
                img_card_back.setImageResource(R.drawable.default_upload);
                // Same as the front delete, for the back photo.
                picBeanHashMap.put("idCardPicTails", new PicBean());
                break;
            case R.id.btn_commit:
                if (checkValidate()) {
                    // Disabled so that a second tap cannot start another chain while uploads run.
                    // The upload error handlers and the post's error and rejection paths turn it
                    // back on.
                    btn_commit.setEnabled(false);
                    submitUpPics();
                }
                break;
            default:
                break;

        }
    }


}
