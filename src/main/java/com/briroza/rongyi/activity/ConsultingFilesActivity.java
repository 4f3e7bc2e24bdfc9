/*
 * Lets a patient fill in a consultation record: two first-visit dates picked in dialogs, plus
 * photos in four grids (record cover, diagnosis pages, lab sheets, past medication), which are
 * then submitted. On start it loads any existing record for the entity ID passed in the intent; if
 * one is found, the dates are fixed and the cover pictures show as already uploaded. Each grid has
 * its own photo selector, local path list and server-reply list, and a selection runs uploadImage,
 * which fills the reply list as uploads succeed. Submitting needs each grid's reply list to have
 * caught up with its path list, and sends the replies joined by commas.
 */
package com.briroza.rongyi.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.GridPhotoAdapter;
import com.briroza.rongyi.bean.ConsultingFilesParam;
import com.briroza.rongyi.bean.MedicalRecordByEntity;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.ixvenor.library.widget.image.select.MultipleSelectPhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class ConsultingFilesActivity extends RongYiBaseActivity implements View.OnClickListener {

    /**
     * entity is only displayed in tvEntity, while entityID is what both server requests send as
     * the record key.
     */
    private String entity, entityID;
    /**
     * These two rows open the date pickers; getMedicalRecord removes their listeners once a saved
     * record supplies the dates.
     */
    private RelativeLayout fir_time_diagnose;
    private RelativeLayout fir_time_prescription;
    //档案首页照片上传
    private GridView slv1;
    //诊断页
    private GridView slv2;
    //化验单页
    private GridView slv3;
    //曾用药
    private GridView slv4;
    //档案
    private GridPhotoAdapter mAdapter1;
    //诊断
    private GridPhotoAdapter mAdapter2;
    //化验单
    private GridPhotoAdapter mAdapter3;
    //曾用药
    private GridPhotoAdapter mAdapter4;
    private TextView btnConfirm;
    private TextView help1;
    private TextView help2;
    private TextView help3;
    private TextView help4;
    private TextView tvEntity;
    private TextView diagnoseTime;
    private TextView prescriptionTime;

    /**
     * The selector chosen last by getmSelectPhotoUtils, and the only one onActivityResult forwards
     * picker results to.
     */
    private MultipleSelectPhotoUtils mSelectPhotoUtils;
    private MultipleSelectPhotoUtils mSelectPhotoUtils1;
    private MultipleSelectPhotoUtils mSelectPhotoUtils2;
    private MultipleSelectPhotoUtils mSelectPhotoUtils3;
    private MultipleSelectPhotoUtils mSelectPhotoUtils4;
    /**
     * Holds the most recently created date dialog; each tap on a date row builds a new one.
     */
    private Dialog dialog = null;

    private TextView tip1;
    private TextView tip2;
    private TextView tip3;
    private TextView tip4;
    //上传后返回的图片地址
    private List<String> back1 = new ArrayList<>();
    private List<String> back2 = new ArrayList<>();
    private List<String> back3 = new ArrayList<>();
    private List<String> back4 = new ArrayList<>();

    /**
     * Local file paths shown in each grid; the matching backN list holds the server replies, and
     * equal sizes mean the grid's batch is fully uploaded.
     */
    private List<String> urls1 = new ArrayList<>();
    private List<String> urls2 = new ArrayList<>();
    private List<String> urls3 = new ArrayList<>();
    private List<String> urls4 = new ArrayList<>();
    /**
     * Shared by all four grids: uploadImage sets it to true, and the first failure in any batch
     * sets it to false, so later successes are dropped until the next uploadImage call.
     */
    private boolean isFirstTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_files);
        initTitleBar(R.string.consulting_files);
        // Views and adapters must exist before getMedicalRecord runs, because its callback writes
        // to diagnoseTime, mAdapter1, help1 and tip1.
        entity = getIntent().getStringExtra("entity");
        entityID = getIntent().getStringExtra("entityID");
        initView();
        initGridView();
        getMedicalRecord();
    }

    /**
     * Posts {"entity": entityID} and, if a saved record comes back, shows its dates, locks the
     * date rows and loads its cover pictures.
     */
    private void getMedicalRecord() {
        JSONObject obj = new JSONObject();
        obj.put("entity", entityID);
        MTHttp.post(CommonUrl.MEDICAL_RECORD_BY_ENTITY, obj.toString(), new ResultCallback(this) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(context, true);
            }

            @Override
            public void onSuccess(String result, int id) {
                // A missing value or patient entity leaves the screen as an empty form.
                MedicalRecordByEntity me = new Gson().fromJson(result, MedicalRecordByEntity.class);
                if (me.getValue() != null) {
                    MedicalRecordByEntity.ValueBean.RyPatientEntityBean ryPatientEntity = me.getValue().getRyPatientEntity();
                    if (ryPatientEntity != null) {
                        diagnoseTime.setText(ryPatientEntity.getDiagnosisTime());
                        prescriptionTime.setText(ryPatientEntity.getPrescriptionTime());
                        diagnoseTime.setCompoundDrawables(null, null, null, null);
                        prescriptionTime.setCompoundDrawables(null, null, null, null);
                        // Clearing the listeners makes the dates read-only, and removing the
                        // drawables above hides the rows' edit hint icons.
                        fir_time_diagnose.setOnClickListener(null);
                        fir_time_prescription.setOnClickListener(null);
                        List<MedicalRecordByEntity.ValueBean.RyPatientEntityBean.MedicalRecordPicsBean> medicalRecordPics = ryPatientEntity.getMedicalRecordPics();
                        if (medicalRecordPics != null) {
                            for (MedicalRecordByEntity.ValueBean.RyPatientEntityBean.MedicalRecordPicsBean bean : medicalRecordPics) {
                                // Only pictures of type "0" are loaded, into the first grid.
                                // Adding each URL to both urls1 and back1 keeps their sizes equal,
                                // so the confirm check treats the cover as uploaded without
                                // uploading it again.
                                if ("0".equals(bean.getType())) {
                                    urls1.add(bean.getPicUrl());
                                    back1.add(bean.getPicUrl());
                                    mAdapter1.setImgs(urls1);
                                    help1.setText("重新上传");
                                    tip1.setText(Html.fromHtml("<font color='#7dcccb'>已上传</font>"));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                CommonProgressDialog.close();
            }
        });
    }

    /**
     * Wires the two date rows, the confirm button and the four help labels to onClick. A help
     * label's text later decides whether a tap shows an example picture or reopens the picker.
     */
    private void initView() {
        fir_time_diagnose = (RelativeLayout) findViewById(R.id.fir_time_diagnose);
        fir_time_diagnose.setOnClickListener(this);
        fir_time_prescription = (RelativeLayout) findViewById(R.id.fir_time_prescription);
        fir_time_prescription.setOnClickListener(this);
        btnConfirm = (TextView) findViewById(R.id.confirm);
        btnConfirm.setOnClickListener(this);
        tvEntity = (TextView) findViewById(R.id.entity);
        tvEntity.setText(entity);
        tvEntity.setCompoundDrawables(null, null, null, null);
        diagnoseTime = (TextView) findViewById(R.id.diagnose_time);
        prescriptionTime = (TextView) findViewById(R.id.prescription_time);
        help1 = (TextView) findViewById(R.id.help1);
        help2 = (TextView) findViewById(R.id.help2);
        help3 = (TextView) findViewById(R.id.help3);
        help4 = (TextView) findViewById(R.id.help4);

        help1.setOnClickListener(this);
        help2.setOnClickListener(this);
        help3.setOnClickListener(this);
        help4.setOnClickListener(this);

        tip1 = (TextView) findViewById(R.id.tip1);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip3 = (TextView) findViewById(R.id.tip3);
        tip4 = (TextView) findViewById(R.id.tip4);
    }

    /**
     * Each grid gets an adapter tagged with its type (1 to 4) and its own selector. The four
     * callbacks differ only in which lists, adapter and labels they use and in the tip text.
     */
    private void initGridView() {
        slv1 = (GridView) findViewById(R.id.slv1);
        slv2 = (GridView) findViewById(R.id.slv2);
        slv3 = (GridView) findViewById(R.id.slv3);
        slv4 = (GridView) findViewById(R.id.slv4);

        mAdapter1 = new GridPhotoAdapter(context);
        mAdapter1.setType(1);
        mAdapter2 = new GridPhotoAdapter(context);
        mAdapter2.setType(2);
        mAdapter3 = new GridPhotoAdapter(context);
        mAdapter3.setType(3);
        mAdapter4 = new GridPhotoAdapter(context);
        mAdapter4.setType(4);

        slv1.setAdapter(mAdapter1);
        slv2.setAdapter(mAdapter2);
        slv3.setAdapter(mAdapter3);
        slv4.setAdapter(mAdapter4);

        mSelectPhotoUtils1 = new MultipleSelectPhotoUtils(this);
        mSelectPhotoUtils2 = new MultipleSelectPhotoUtils(this);
        mSelectPhotoUtils3 = new MultipleSelectPhotoUtils(this);
        mSelectPhotoUtils4 = new MultipleSelectPhotoUtils(this);

        mSelectPhotoUtils1.setCallBack(new MultipleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(List<String> urls) {
                // REUPLOAD replaces the grid's pictures. ADD keeps the earlier paths, and since
                // back1 is cleared below, those paths are uploaded again along with the new ones.
                if (uploadType == REUPLOAD) {
                    urls1.clear();
                }

                back1.clear();

                // Reset to ADD after every selection; onClick sets REUPLOAD again before each
                // picker it opens.
                uploadType = ADD;
                urls1.addAll(urls);
                mAdapter1.setImgs(urls1);

                uploadImage(urls1, back1, "病册首页上传成功", mAdapter1, tip1, "请上传图片");
                help1.setText("重新上传");
                // The tip says uploaded as soon as the uploads start; uploadImage sets it back to
                // the prompt if one fails.
                tip1.setText(Html.fromHtml("<font color='#7dcccb'>已上传</font>"));
            }
        });
        mSelectPhotoUtils2.setCallBack(new MultipleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(List<String> urls) {
                if (uploadType == REUPLOAD) {
                    urls2.clear();
                }

                back2.clear();
                uploadType = ADD;

                urls2.addAll(urls);
                mAdapter2.setImgs(urls2);
                uploadImage(urls2, back2, "诊断页上传成功", mAdapter2, tip2, "支持多张上传");
                help2.setText("重新上传");
                // Counts every path in the grid, kept ones included. For example, 3 kept paths
                // plus 2 new picks in ADD mode show 5 and send 5 uploads.
                String num = "" + urls2.size();
                num = "已上传<font color='#7dcccb'>" + num + "</font>张";
                tip2.setText(Html.fromHtml(num));
            }
        });


        mSelectPhotoUtils3.setCallBack(new MultipleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(List<String> urls) {
                if (uploadType == REUPLOAD) {
                    urls3.clear();
                }

                back3.clear();

                uploadType = ADD;

                urls3.addAll(urls);
                mAdapter3.setImgs(urls3);
                uploadImage(urls3, back3, "化验单上传成功", mAdapter3, tip3, "支持多张上传");
                help3.setText("重新上传");
                String num = "" + urls3.size();
                num = "已上传<font color='#7dcccb'>" + num + "</font>张";
                tip3.setText(Html.fromHtml(num));
            }
        });
        mSelectPhotoUtils4.setCallBack(new MultipleSelectPhotoUtils.CallBack() {
            @Override
            public void onResult(List<String> urls) {
                if (uploadType == REUPLOAD) {
                    urls4.clear();
                }

                back4.clear();

                uploadType = ADD;

                urls4.addAll(urls);
                mAdapter4.setImgs(urls4);
                uploadImage(urls4, back4, "曾用药上传成功", mAdapter4, tip4, "支持多张上传");
                help4.setText("重新上传");
                String num = "" + urls4.size();
                num = "已上传<font color='#7dcccb'>" + num + "</font>张";
                tip4.setText(Html.fromHtml(num));
            }
        });
    }

    /**
     * Starts on today's date and writes the choice into tv as year年month月day日. The picker's month
     * is zero-based, hence the +1.
     */
    private void initDatePickerDialog(final TextView tv) {
        Calendar c = Calendar.getInstance();
        dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                tv.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));//初始化日期
        dialog.show();
    }

    /**
     * Values of uploadType, read by the selection callbacks to decide whether a grid's earlier
     * paths are cleared or kept.
     */
    private final int ADD = 1;
    private final int REUPLOAD = 0;
    private int uploadType = REUPLOAD;

    /** Each grid's current upload batch, by its adapter; replies of a replaced batch are ignored. */
    private final Map<GridPhotoAdapter, Object> batches = new HashMap<>();

    /**
     * Sends one request per path in urls, and each success appends the server's reply to backs.
     * The batch counts as done when the two lists reach the same size. Replies arrive in
     * completion order, so backs may not follow the order of urls. A new selection in the same
     * grid starts a new batch, and the replies still due for the old one change nothing.
     */
    private void uploadImage(final List<String> urls, final List<String> backs, final String msg, final GridPhotoAdapter adapter, final TextView tip, final String tipMsg) {
        // Resetting the shared flag here also lets a grid that failed earlier accept replies
        // again.
        isFirstTips = true;

        // Closed below once the batch completes or on its first error; with an empty urls list no
        // request is sent, so nothing here closes it.
        CommonProgressDialog.showProgressBar(context, false, true);
        // A fresh object per call, so reference equality with batches.get(adapter) tells whether a
        // reply belongs to the grid's latest batch.
        final Object batch = new Object();
        batches.put(adapter, batch);
        for (String url : urls) {
            File file = new File(url);

            MTHttp.uploadFile(CommonUrl.FILE_UPLOAD, new HashMap<String, String>(), file,
                    new StringCallBack() {
                        @Override
                        public void onBefore(Request request, int id) {
                        }

                        @Override
                        public void onSuccess(String result, int id) {
                            Log.d("PIC", result);
                            // The whole response body is stored as the picture's address; the size
                            // check then fires once, when the last reply of the batch arrives.
                            if (isFirstTips && batches.get(adapter) == batch) {
                                backs.add(result);
                                Log.d("PIC", "urls size=" + urls.size());
                                Log.d("PIC", "backs size=" + backs.size());
                                if (urls.size() == backs.size()) {
                                    ToastUtils.showToast(msg);
                                    CommonProgressDialog.close(false);
                                }
                            }
                        }

                        @Override
                        public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                            Log.d("PIC", "Exception: " + errorMessage + e.toString());
                            // A failure of a replaced batch neither closes the dialog nor touches
                            // the grid now showing the newer selection.
                            if (batches.get(adapter) != batch) {
                                return false;
                            }
                            CommonProgressDialog.close(false);
                            // Only the first failure is reported. The message is derived from msg,
                            // for example "诊断页上传成功" becomes "诊断页上传失败，请重试！".
                            if (isFirstTips) {
                                isFirstTips = false;
                                ToastUtils.showToast(msg.replace("成功", "失败，请重试！"));
                                tip.setText(tipMsg);
                                // An incomplete batch is dropped entirely: both lists are emptied
                                // and the grid is shown empty, so the user must select again.
                                if (urls.size() != backs.size()) {
                                    urls.clear();
                                    backs.clear();
                                    adapter.setImgs(backs);
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onAfter(int id) {
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Date rows open a picker for their field. A help label opens the picker when it reads
        // "重新上传" and otherwise shows an example picture. Confirm validates and submits.
        switch (v.getId()) {
            case R.id.fir_time_diagnose:
                initDatePickerDialog(diagnoseTime);
                break;
            case R.id.fir_time_prescription:
                initDatePickerDialog(prescriptionTime);
                break;
            case R.id.help1:
                if (help1.getText().toString().equals("重新上传")) {
                    uploadType = REUPLOAD;
                    // The first grid is asked with 1 and the others with 10, matching its
                    // single-picture tip versus the others' multi-picture tip.
                    getmSelectPhotoUtils(1).select(1);
                } else {
                    Intent i = new Intent(context, ShowPictureActivity.class);
                    i.putExtra("img", R.drawable.ex_cf01);
                    startActivity(i);
                }
                break;
            case R.id.help2:
                if (help2.getText().toString().equals("重新上传")) {
                    uploadType = REUPLOAD;
                    getmSelectPhotoUtils(2).select(10);
                } else {
                    Intent i = new Intent(context, ShowPictureActivity.class);
                    i.putExtra("img", R.drawable.ex_cf03);
                    startActivity(i);
                }
                break;
            case R.id.help3:
                if (help3.getText().toString().equals("重新上传")) {
                    uploadType = REUPLOAD;
                    getmSelectPhotoUtils(3).select(10);
                } else {
                    Intent i = new Intent(context, ShowPictureActivity.class);
                    uploadType = REUPLOAD;
                    i.putExtra("img", R.drawable.ex_cf02);
                    startActivity(i);
                }
                break;
            case R.id.help4:
                if (help4.getText().toString().equals("重新上传")) {
                    uploadType = REUPLOAD;
                    getmSelectPhotoUtils(4).select(10);
                } else {
                    Intent i = new Intent(context, ShowPictureActivity.class);
                    i.putExtra("img", R.drawable.ex_cf04);
                    startActivity(i);
                }
                break;
            case R.id.confirm:
                // Checks run in order and stop at the first failure, so only one toast appears.
                // The first two grids need at least one picture, while the last two may stay empty
                // but must be complete; for example, 2 lab paths with 1 reply shows the lab-sheet
                // waiting toast.
                if (TextUtils.isEmpty(diagnoseTime.getText().toString().trim())) {
                    ToastUtils.showToast("请选择诊断时间");
                } else if (TextUtils.isEmpty(prescriptionTime.getText().toString().trim())) {
                    ToastUtils.showToast("请选择开方时间");
                } else if (urls1.size() == 0 || urls1.size() != back1.size()) {
                    Log.d("PIC", "urls size=" + urls1.size());
                    Log.d("PIC", "backs size=" + back1.size());
                    ToastUtils.showToast("病册首页上传中，请等待...");
                } else if (urls2.size() == 0 || urls2.size() != back2.size()) {
                    ToastUtils.showToast("诊断页面上传中，请等待...");
                    Log.d("PIC", "urls size=" + urls2.size());
                    Log.d("PIC", "backs size=" + back2.size());
                } else if (urls3.size() != back3.size()) {
                    ToastUtils.showToast("化验单页面上传中，请等待...");
                    Log.d("PIC", "urls size=" + urls3.size());
                    Log.d("PIC", "backs size=" + back3.size());
                } else if (urls4.size() != back4.size()) {
                    ToastUtils.showToast("曾用药页面上传中，请等待...");
                    Log.d("PIC", "urls size=" + urls4.size());
                    Log.d("PIC", "backs size=" + back4.size());
                } else {

                    ConsultingFilesParam param = new ConsultingFilesParam();

                    param.setEntity(entityID);
                    // Each grid's replies become one comma-joined string; grids left empty send
                    // "".
                    param.setBingzhiUrl(initUrls(back1));
                    param.setZhenduanUrl(initUrls(back2));
                    param.setHuayandanUrl(initUrls(back3));
                    param.setChufangUrl(initUrls(back4));

                    // Turns the picker text back into year-month-day with hyphens, without zero
                    // padding for single-digit months or days.
                    param.setFirstDiagnosisTime(diagnoseTime.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));

                    param.setFirstPrescriptionTime(prescriptionTime.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));

                    String obj = JSON.toJSONString(param);

                    // Disabled during the request to block a double submit, and re-enabled in
                    // onAfter.
                    btnConfirm.setEnabled(false);
                    MTHttp.post(CommonUrl.UPLOADMEDICALRECORD, obj, new ResultCallback(context, true) {

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            CommonProgressDialog.showProgressBar(context, true);
                        }

                        @Override
                        public void onSuccess(String result, int id) {
                            super.onSuccess(result, id);
                            // Status "0" counts as success: a LoginEvent is posted, the success
                            // screen opens and this screen closes. Any other status shows the
                            // server's message.
                            if ("0".equals(JSON.parseObject(result).getString("status"))) {
                                EventBus.getDefault().post(new LoginEvent());
                                startActivity(UploadSucActivity.class);
                                finish();
                            } else {
                                ToastUtils.showToast(JSON.parseObject(result).getString("message"));
                                Log.d("=RY=", JSON.parseObject(result).getString("message"));
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            btnConfirm.setEnabled(true);
                            CommonProgressDialog.close();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No selector is chosen yet after a recreation, or before any grid opened the picker.
        if (mSelectPhotoUtils != null) {
            // Only the selector chosen last gets the result, so only that grid's callback runs.
            mSelectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Public, and records the chosen selector as a side effect. A type outside 1 to 4 leaves the
     * previous choice in place and returns it, which may be null.
     */
    public MultipleSelectPhotoUtils getmSelectPhotoUtils(int type) {
        switch (type) {
            case 1:
                mSelectPhotoUtils = mSelectPhotoUtils1;
                break;
            case 2:
                mSelectPhotoUtils = mSelectPhotoUtils2;
                break;
            case 3:
                mSelectPhotoUtils = mSelectPhotoUtils3;
                break;
            case 4:
                mSelectPhotoUtils = mSelectPhotoUtils4;
                break;
        }
        return mSelectPhotoUtils;
    }

    /**
     * Joins the list with commas and drops the trailing one, so ["a", "b"] gives "a,b" and an
     * empty list gives "".
     */
    public String initUrls(List<String> urls) {
        String url;
        if (urls.size() == 0) {
            url = "";
        } else {
            StringBuffer url2 = new StringBuffer();
            for (String u : urls) {
                url2.append(u).append(",");
            }
            url = url2.deleteCharAt(url2.length() - 1).toString();
        }
        return url;

    }
}
