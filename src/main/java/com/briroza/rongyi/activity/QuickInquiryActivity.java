/*
 * Drives the quick consultation screen. It shows the account's real-name status, loads the
 * patient's record entities and then the disease dictionary, and lists the merged result for the
 * user to choose from. initData and getDiseaseList run as a chain of two POST requests, and
 * mergeHandler joins their results into the adapter on the main thread. Tapping start consult
 * posts a booking built from the stored region codes, the first selected entity and any drugs
 * passed in the intent; a response with status "0" opens the payment screen with the returned
 * value. approvedStatus, set by initType on create and on every resume, decides which rows react
 * to taps.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.ChooseEntityAdapter;
import com.briroza.rongyi.bean.ConvenienceBookParam;
import com.briroza.rongyi.bean.Entity;
import com.briroza.rongyi.bean.EntityObject;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.LogUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

public class QuickInquiryActivity extends RongYiBaseActivity implements View.OnClickListener {
    private TextView tvApprovedStatus;//账号认证状态

    /**
     * Holds the user's approval code as read by initType: "1" failed, "2" approved, "3" under
     * review; it keeps "0" until a stored user is found.
     */
    private String approvedStatus = "0";//账号认证状态
    /**
     * Only ever assigned "0" in this class, including when no record entities were returned.
     */
    private String medicalRecordStatus = "0";//病历档案状态
    private RelativeLayout medical_record, medical_record2, patient_info;
    private ListView mListView;
    private ChooseEntityAdapter mAdapter;
    private TextView start_consult;
    /**
     * recordEntities and diseaseEntities are reassigned from each response rather than filled in
     * place; mergedEntities is the list handed to the adapter.
     */
    private List<Entity> recordEntities = new ArrayList<>();
    private List<Entity> diseaseEntities = new ArrayList<>();
    private List<Entity> mergedEntities = new ArrayList<>();
    private List<Entity> duplicateEntities = new ArrayList<>();
    /**
     * Merges the record entities (recordEntities) with the dictionary (diseaseEntities) and drops
     * dictionary entries whose value matches a record entity's entityValue, so each disease is
     * listed once, e.g. record "A" plus dictionary "A" and "B" lists record A and dictionary B.
     * duplicateEntities is never cleared, so matches from earlier runs are removed as well.
     */
    private Handler mergeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mergedEntities.clear();
            mergedEntities.addAll(recordEntities);
            mergedEntities.addAll(diseaseEntities);
            for (Entity record : recordEntities) {
                for (Entity disease : diseaseEntities) {
                    if (record.getEntityValue().equals(disease.getValue())) {
                        duplicateEntities.add(disease);
                    }
                }
            }
            // removeAll relies on Entity equality; only the dictionary objects gathered in
            // duplicateEntities are removed, and the record copies stay in the list.
            mergedEntities.removeAll(duplicateEntities);
            // Handing the merged list to the adapter and swapping medical_record for
            // medical_record2 means the list appears only when both requests succeeded and the
            // record list was non-empty.
            mAdapter.setData(mergedEntities);
            mAdapter.setDefault();
            medical_record.setVisibility(View.GONE);
            medical_record2.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_inquiry);
        initTitleBar(R.string.quick_inquiry);
        // The order matters: initType writes into views bound by initView, and initList must
        // create mAdapter before the merge triggered by initData can use it.
        initView();
        initType();
        initList();
        initData();
    }


    private void initView() {
        medical_record = (RelativeLayout) findViewById(R.id.medical_record);
        medical_record.setOnClickListener(this);
        medical_record2 = (RelativeLayout) findViewById(R.id.medical_record2);
        patient_info = (RelativeLayout) findViewById(R.id.patient_info);
        tvApprovedStatus = (TextView) findViewById(R.id.tv_approved_status);
        start_consult = (TextView) findViewById(R.id.start_consult);
    }

    private void initList() {
        mListView = (ListView) findViewById(R.id.list_choose_entity);
        mAdapter = new ChooseEntityAdapter(this);
        mAdapter.setType(2);
        mListView.setAdapter(mAdapter);
    }


    /**
     * 获取我的档案信息
     */
    private void initData() {
        JSONObject obj = new JSONObject();
        // The two requests are chained: the disease list is fetched only after the record request
        // succeeds, so recordEntities is already populated when the merge runs.
        MTHttp.post(CommonUrl.GETMYMEDICALRECORDINFO, obj.toString(), new ResultCallback(context, true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(context, true);
            }

            @Override
            public void onSuccess(String result, int id) {
                LogUtils.d("=RY=", result);
                Gson gson = new Gson();
                EntityObject entityObject = gson.fromJson(result, EntityObject.class);
                // With no record entities, recordEntities keeps its previous list, which is empty
                // on first load.
                if (entityObject.getValue() != null) {
                    recordEntities = entityObject.getValue();
                }
                // The progress dialog shown in onBefore is closed here and again in
                // getDiseaseList's onAfter.
                getDiseaseList();
                CommonProgressDialog.close();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }

        });
    }

    /**
     * 获取疾病列表
     */
    private void getDiseaseList() {
        JSONObject obj = new JSONObject();
        MTHttp.post(CommonUrl.GETDICTDISEASELIST, obj.toString(), new ResultCallback(context, true) {


            @Override
            public void onSuccess(String result, int id) {
                LogUtils.d("=RY=", result);
                Gson gson = new Gson();
                EntityObject entityObject = gson.fromJson(result, EntityObject.class);
                // diseaseEntities may become null here; the merge is then skipped, but the field
                // still holds null when medical_record is tapped.
                diseaseEntities = entityObject.getValue();
                // With no record entities the merge is skipped, so medical_record stays visible
                // and medical_record2 stays hidden.
                if (recordEntities == null || recordEntities.size() == 0) {
                    medicalRecordStatus = "0";
                } else {
                    if (diseaseEntities != null) {
                        // Posting to mergeHandler runs the merge and the view changes from the
                        // main thread's message queue.
                        mergeHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                CommonProgressDialog.close();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // patient_info has this listener only when initType saw a status other than "2" or
            // "3".
            case R.id.patient_info://患者信息
                startActivity(NameAuthActivity.class);
                break;
            case R.id.medical_record://患者健康档案
                // With an approved account the dictionary is passed to ChooseEntityActivity;
                // otherwise an unapproved user is shown the name authentication dialog, and
                // nothing happens when no user is stored.
                if ("2".equals(approvedStatus) && "0".equals(medicalRecordStatus)) {
                    Intent i = new Intent(context, ChooseEntityActivity.class);
                    i.putExtra("entity", (Serializable) diseaseEntities);
                    startActivity(i);
                } else {//账号未通过实名认证
                    User user = UserUtil.getUser(context);
                    if (user != null) {
                        if (!user.getApprovedStatus().equals("2")) {
                            NameAuthUtil.showDialog(context);
                        }
                    }
                }
                break;
            // This case runs only after setBtnEnable(true) has registered the listener, since
            // initView does not register one.
            case R.id.start_consult://立即咨询
                ConvenienceBookParam param = new ConvenienceBookParam();
                param.setProvinceId(rongYiSp.getProvinceCode());
                param.setCityId(rongYiSp.getCityCode());
                param.setAreaId(rongYiSp.getDistrictCode());
                // Only the first selected entity is sent. Its value is used when non-empty, and
                // its entityValue is the fallback; with nothing selected an empty string is sent.
                // Example: a selected record with an empty value and entityValue "A" sends "A".
                List<Entity> beSelectedData = mAdapter.getBeSelectedData();
                String entityValue = "";
                if (beSelectedData != null && beSelectedData.size() > 0) {
                    Entity entity = beSelectedData.get(0);
                    if (!TextUtils.isEmpty(entity.getValue())) {
                        entityValue = entity.getValue();
                    } else {
                        entityValue = entity.getEntityValue();
                    }
                }
                param.setEntity(entityValue);
                param.setIsUseIntegral("0");
                // The drugs extra is optional; without it the booking goes out with no drugs set.
                List<ConvenienceBookParam.DrugsBean> drugs = (List<ConvenienceBookParam.DrugsBean>) getIntent().getSerializableExtra("drugs");
                if (drugs != null) {
                    param.setDrugs(drugs);
                }
                String obj = JSONObject.toJSONString(param);
                MTHttp.post(CommonUrl.CONVENIENCEBOOK, obj, new ResultCallback(context, true) {


                    @Override
                    public void onSuccess(String result, int id) {
                        super.onSuccess(result, id);
                        try {
                            // Any status other than "0" opens nothing; a missing status or value
                            // field throws JSONException, which is only printed.
                            org.json.JSONObject obj = new org.json.JSONObject(result);
                            String status = obj.getString("status");
                            if ("0".equals(status)) {
                                String value = obj.getString("value");
                                Intent i = new Intent(context, ConsultFeesPayActivity.class);
                                i.putExtra("value", value);
                                startActivity(i);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        CommonProgressDialog.showProgressBar(context, true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        CommonProgressDialog.close();
                    }
                });
                break;

        }
    }

    /**
     * 设置开始咨询按钮置灰 or 可用
     *
     * @param b
     */
    public void setBtnEnable(boolean b) {
        // Disabling swaps in the grey background and removes the listener, so taps on
        // start_consult do nothing.
        if (b) {
            start_consult.setBackgroundResource(R.drawable.btn_light_lt_blue);
            start_consult.setOnClickListener(this);
        } else {
            start_consult.setBackgroundResource(R.drawable.btn_grey);
            start_consult.setOnClickListener(null);
        }
    }

    /**
     * 设置账号认证状态
     */
    public void initType() {
        // With no stored user, approvedStatus keeps its earlier value.
        User user = UserUtil.getUser(context);
        if (user != null) {
            approvedStatus = user.getApprovedStatus();
        }
        // The name is followed by a red note in HTML; the failed branch and the fallback branch
        // also make patient_info tappable so the user can reach NameAuthActivity.
        if ("1".equals(approvedStatus)) {//认证失败
            String html = user.getName() + "<font color=\"#990000\">(认证失败)";
            tvApprovedStatus.setText(Html.fromHtml(html));
            patient_info.setOnClickListener(this);
        } else if ("2".equals(approvedStatus)) {
            // The approved branch shows the plain name in grey and removes the text view's
            // compound drawables.
            tvApprovedStatus.setText(user.getName());
            tvApprovedStatus.setTextColor(getResources().getColor(R.color.colorTextGrey));
            tvApprovedStatus.setCompoundDrawables(null, null, null, null);
        } else if ("3".equals(approvedStatus)) {
            String html = user.getName() + "<font color=\"#990000\">(审核中)";
            tvApprovedStatus.setText(Html.fromHtml(html));
        } else {
            patient_info.setOnClickListener(this);
        }
    }


    /**
     * Re-running initType on resume picks up an approval change made in NameAuthActivity; on first
     * start it runs again right after onCreate's own call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initType();
    }
}
