/*
 * Registers a drug from a form of text fields, an optional picture and the user's phone number.
 * The user picks an image from the album or takes one with the camera, and onActivityResult
 * resolves it to a file path. It passes that path to the private upload(List), which posts the
 * image as multipart and stores the response body in picUrl. submit then sends the text fields and
 * picUrl as JSON. On status 0 a success dialog posts DrugRegisterEvent and closes the activity.
 * picUrl is shared between the upload callback and submit, so a submit made before an upload
 * finishes sends the empty or earlier value.
 */
package com.briroza.rongyi.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.zafu.coreprogress.helper.ProgressHelper;
import cn.edu.zafu.coreprogress.listener.impl.UIProgressListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.DrugRegisterEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.view.BottomMenuDialog;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.OkHttpUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品登记
 */
public class DrugRegisterActivity extends RongYiBaseActivity {

    @Bind(R.id.et_drug_name)
    EditText drugNameEt;
    @Bind(R.id.et_product)
    EditText productEt;
    @Bind(R.id.et_specification)
    EditText specificationEt;
    @Bind(R.id.et_company)
    EditText companyEt;
    @Bind(R.id.lv_picture)
    LinearLayout container;
    @Bind(R.id.btn_upload_picture)
    ImageView iv;
    @Bind(R.id.tv_mobile)
    TextView mobileTv;
    @Bind(R.id.et_name)
    EditText nameEt;
    @Bind(R.id.btn_submit)
    Button submitBtn;

    /**
     * A new dialog is built on each tap of the upload image, and its menu listeners dismiss it
     * through this field.
     */
    private BottomMenuDialog selectUploadDialog;
    /**
     * Set when the camera branch runs with storage mounted, and cleared by the no-storage branch,
     * whose capture onActivityResult for ACTION_CAMERA then skips.
     */
    private Uri cameraUri;//照片的原始资源地址
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int ACTION_PICTURE = 10001;
    private static final int ACTION_CAMERA = 10003;
    /**
     * Stays empty until an upload succeeds, and is sent as-is in the submit JSON.
     */
    private String picUrl = "";
    /**
     * Shared by all instances and used only for picture uploads. Each timeout is 1000 minutes, so
     * a slow upload is effectively not cut off.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1000, TimeUnit.MINUTES)
            .readTimeout(1000, TimeUnit.MINUTES)
            .writeTimeout(1000, TimeUnit.MINUTES)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_register);
        // Binding must follow setContentView so the ids resolve, and must precede initViews, which
        // writes to mobileTv.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitleBar(R.string.drug_register);
        //显示当前手机号
        User user = UserUtil.getUser(this);
        // submit reads this text back as the phone value, so the submitted phone is the one shown
        // here.
        mobileTv.setText(user.getPhone());
    }

    /**
     * 上传图片
     */
    @OnClick(R.id.btn_upload_picture)
    void upload(){
        //选择弹出框
        selectUploadDialog = new BottomMenuDialog.Builder(this).addMenu(R.string.album, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The album entry opens an image picker, and its result comes back to
                // onActivityResult under ACTION_PICTURE.
                selectUploadDialog.dismiss();
                //这里用Intent.ACTION_GET_CONTENT也可以
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, ACTION_PICTURE);
            }
        }).addMenu(R.string.camera, new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                selectUploadDialog.dismiss();
                // 判断是否有SDK卡
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // An empty ContentValues inserts a new row into the external images table. The
                    // returned uri is where the camera writes, and it is queried later for its
                    // DATA path.
                    ContentValues values = new ContentValues();
                    // 设置照片的原始资源地址
                    cameraUri =  getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // 为Intent设置一个请求码值。
                    startActivityForResult(intent, ACTION_CAMERA);
                } else {
                    // 照相Intent
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // No EXTRA_OUTPUT is set on this path, so there is no file for cameraUri.
                    cameraUri = null;
                    startActivityForResult(intent, ACTION_CAMERA);
                }
            }
        }).create();

        selectUploadDialog.show();
    }

    /**
     * 提交表单
     */
    @OnClick(R.id.btn_submit)
    void submit(){
         // The button is disabled first so a repeat tap cannot send twice. The empty-name branch,
         // onSuccess and onError each enable it again.
         submitBtn.setEnabled(false);
        // Only the common name is required, and the other fields are sent even when they are
        // empty.
        if(TextUtils.isEmpty(drugNameEt.getText().toString())){
            ToastUtils.showToast(R.string.drug_name_hint);
            submitBtn.setEnabled(true);
        }else{
            JSONObject obj = new JSONObject();
            try {
                // The keys are the server's field names. picUrl is whatever the last finished
                // upload stored, and it is empty if none has finished.
                obj.put("commonName",drugNameEt.getText().toString());
                obj.put("productName",productEt.getText().toString());
                obj.put("manufacturer",companyEt.getText().toString());
                obj.put("specifications",specificationEt.getText().toString());
                obj.put("picUrl",picUrl);
                obj.put("name",nameEt.getText().toString());
                obj.put("phone",mobileTv.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MTHttp.post(CommonUrl.DRUG_REGISTER, obj.toString(), new StringCallBack() {

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    submitBtn.setEnabled(false);
                }

                @Override
                public void onSuccess(String result, int id) {
                    submitBtn.setEnabled(true);
                    try {
                        JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                        int status = jsonUtil.getInt("status", -1);
                        String msg = jsonUtil.getString("message", "");
                        // Only status 0 counts as success. Any other value shows the server's
                        // message as a toast.
                        if (status == 0) {
                            showSuccessDialog();
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                    // Re-enabling before delegating lets the user retry after a request error. The
                    // superclass result is returned unchanged.
                    submitBtn.setEnabled(true);
                    return super.onError(call, e, errorMessage, errorType, id);
                }
            });
        }
    }

    private void showSuccessDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_drug_register_success, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(view);
        // The dialog is 85% of the display width, so a 1080 px display gives 918 px.
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85F);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = width;
        dialogWindow.setAttributes(p);
        dialog.show();
        //点击确定
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The event is posted before finish, so subscribers hear of the registration. The
                // activity closes only once the user confirms.
                EventBus.getDefault().post(new DrugRegisterEvent());
                finish();
            }
        });
    }

    /**
     * 上传图片
     */
    private void upload(List<String> imagePaths) {

        // This listener only logs when the upload is done and does not show progress.
        UIProgressListener uiProgressRequestListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                if(done) LogUtils.i("done");
            }

            @Override
            public void onUIStart(long bytesWrite, long contentLength, boolean done) {
                super.onUIStart(bytesWrite, contentLength, done);
            }

            @Override
            public void onUIFinish(long bytesWrite, long contentLength, boolean done) {
                super.onUIFinish(bytesWrite, contentLength, done);
                if(done) LogUtils.i("done");
            }
        };

        // The outer form body has a fixed boundary. Each image becomes its own nested multipart
        // body under the form field files, declared as image/png with the file name img.png.
        MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
        builder.setType(MultipartBody.FORM);
        // Both callers pass a single path, so exactly one files part is added.
        for(int i=0;i<imagePaths.size();i++){
            File img = new File(imagePaths.get(i));
            RequestBody fileBody = new MultipartBody.Builder("BbC04y")
                    .addPart(Headers.of("Content-Disposition", "form-data; filename=\"img.png\""),
                            RequestBody.create(MediaType.parse("image/png"), img))
                    .build();
            builder.addFormDataPart("files", null, fileBody);
        }
        RequestBody body = builder.build();
        // The body is wrapped so that its writes report to the progress listener. The request goes
        // through the static client rather than MTHttp.
        Request request = new Request.Builder()
                .url(CommonUrl.FILE_UPLOAD)
                .post(ProgressHelper.addProgressRequestListener(body, uiProgressRequestListener))
                .build();

        // OkHttp delivers these callbacks on a background thread, so the toast and the image load
        // are handed to the OkHttpUtils platform executor.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("onFailure "+e.toString());
                OkHttpUtils.getInstance().getPlatform().execute(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast("图片上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An HTTP error is a failed upload. Otherwise the whole response body is taken as
                // the image URL. It replaces any earlier picUrl, so only the last upload is
                // submitted.
                if (!response.isSuccessful()) {
                    // The unread body is closed to release the connection before the failure goes
                    // through onFailure, which shows the same failure toast.
                    response.body().close();
                    onFailure(call, new IOException("upload failed, response code is " + response.code()));
                    return;
                }
                // The body can be read only once, so it is stored in the field, and the Runnable
                // below reads it from there.
                picUrl = response.body().string();
                OkHttpUtils.getInstance().getPlatform().execute(new Runnable() {

                    @Override
                    public void run() {
                        // Glide loads the returned URL into the upload image as a preview,
                        // replacing its icon.
                        Glide.with(DrugRegisterActivity.this).load(picUrl).crossFade(100).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(iv);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker or camera, are ignored in both
        // branches.
        if (requestCode == ACTION_PICTURE) {//相册
            if (resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Reads the file-system path of the picked image through the legacy DATA column.
                // The path is null when the provider does not expose one, and nothing is uploaded.
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                // getColumnIndexOrThrow throws if the queried projection lacks the DATA column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                // 最后根据索引值获取图片路径
                String picturePath = cursor.getString(column_index);
                if (picturePath == null) return;

                List<String> list = new ArrayList<>();
                list.add(picturePath);
                upload(list);
            }
        }else if(requestCode == ACTION_CAMERA){//拍照
            // cameraUri is null when the capture started without mounted storage, so that result
            // is dropped.
            if(resultCode == RESULT_OK && cameraUri != null){
                ContentResolver cr = this.getContentResolver();
                // Reads the DATA column of the row inserted for this capture and uses it as the
                // file path.
                Cursor cursor = cr.query(cameraUri, null, null, null, null);
                String realPath = null;
                if (cursor != null) {
                    cursor.moveToFirst();
                    realPath =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    cursor.close();
                }

                // Without a path there is no file to upload.
                if (realPath == null) return;
                // The captured file is uploaded as a single path, the same way as in the album
                // branch.
                List<String> list = new ArrayList<>();
                list.add(realPath);
                upload(list);
            }
        }
    }
}
