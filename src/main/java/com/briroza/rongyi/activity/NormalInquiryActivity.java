package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.ChooseEntityAdapter;
import com.briroza.rongyi.bean.Entity;
import com.briroza.rongyi.bean.EntityObject;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.LogUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 普通问诊
 */
public class NormalInquiryActivity extends RongYiBaseActivity implements View.OnClickListener {
    private TextView to_see_doctor;
    private RelativeLayout medical_record, patient_info, medical_record2, demo3, demo4;
    private String approvedStatus;
    private ListView mListView;
    private ChooseEntityAdapter mAdapter;
    private TextView tvApprovedStatus;
    private List<Entity> recordEntities = new ArrayList<>();
    private List<Entity> diseaseEntities = new ArrayList<>();
    private List<Entity> mergedEntities = new ArrayList<>();
    private List<Entity> duplicateEntities = new ArrayList<>();
    /**
     * Merges the two fetched lists on the main thread; only ever triggered from getDiseaseList once
     * both requests have succeeded, so recordEntities and diseaseEntities are both non-null here.
     */
    private Handler mergeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared first so a second message does not append the lists again and show every
            // entry twice.
            mergedEntities.clear(); //防止重复
            mergedEntities.addAll(recordEntities);
            mergedEntities.addAll(diseaseEntities);
            // An entry from diseaseEntities is dropped when its value equals the entityValue of an
            // entry from recordEntities, so the user's own record wins over the dictionary entry for
            // the same disease. Example: recordEntities holds one record with entityValue "7" and
            // diseaseEntities holds "7" and "9"; the list shows the record plus "9".
            // duplicateEntities is never cleared, so it only grows across messages.
            for (Entity e1 : recordEntities) {
                for (Entity e2 : diseaseEntities) {
                    if (e1.getEntityValue().equals(e2.getValue())) {
                        duplicateEntities.add(e2);//找到自己的自己
                    }
                }
            }
            // removeAll relies on Entity equality; entries from diseaseEntities that equal an excluded
            // one are removed too.
            mergedEntities.removeAll(duplicateEntities);//将重复的排除掉
            mAdapter.setData(mergedEntities);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_inquiry);
        initTitleBar(R.string.normal_inquiry);
        // initView must run before initType and initList, which use the views it looks up.
        initView();
        initType();
        initList();
        // The two requests run in sequence: getDiseaseList is only started from the success of the
        // first call, and the progress dialog opened here is closed after the second.
        initData();
    }

    private void initView() {
        medical_record = (RelativeLayout) findViewById(R.id.medical_record);
        medical_record.setOnClickListener(this);
        medical_record2 = (RelativeLayout) findViewById(R.id.medical_record2);

        demo3 = (RelativeLayout) findViewById(R.id.demo3);
        demo4 = (RelativeLayout) findViewById(R.id.demo4);

        patient_info = (RelativeLayout) findViewById(R.id.patient_info);
        tvApprovedStatus = (TextView) findViewById(R.id.tv_approved_status);
        to_see_doctor = (TextView) findViewById(R.id.to_see_doctor);

        to_see_doctor.setOnClickListener(this);
    }

    /**
     * Also run from onResume, so the header reflects a status changed on the authentication
     * screen. Each branch only adds to the previous state and never restores hidden rows or a
     * removed click listener.
     */
    private void initType() {
        User user = UserUtil.getUser(context);
        approvedStatus = user != null ? user.getApprovedStatus() : null;
        // When the user is null, approvedStatus is null and falls to the last branch, which does
        // not read the user.
        if ("1".equals(approvedStatus)) {
            String html = user.getName() + "<font color=\"#990000\">(认证失败)";
            tvApprovedStatus.setText(Html.fromHtml(html));
            patient_info.setOnClickListener(this);
        } else if ("2".equals(approvedStatus)) {
            tvApprovedStatus.setText(user.getName());
            tvApprovedStatus.setTextColor(getResources().getColor(R.color.colorTextGrey));
            tvApprovedStatus.setCompoundDrawables(null, null, null, null);
            medical_record.setVisibility(View.GONE);
            demo3.setVisibility(View.GONE);
            demo4.setVisibility(View.GONE);
            medical_record2.setVisibility(View.VISIBLE);
        } else if ("3".equals(approvedStatus)) {
            String html = user.getName() + "<font color=\"#990000\">(审核中)";
            tvApprovedStatus.setText(Html.fromHtml(html));
        } else {
            patient_info.setOnClickListener(this);
        }
    }

    private void initList() {
        mListView = (ListView) findViewById(R.id.list_choose_entity);
        mAdapter = new ChooseEntityAdapter(this);
        mAdapter.setType(1);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        JSONObject obj = new JSONObject();
        CommonProgressDialog.showProgressBar(context, true);
        MTHttp.post(CommonUrl.GETMYMEDICALRECORDINFO, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.d("=RY=", result);
                Gson gson = new Gson();
                EntityObject entityObject = gson.fromJson(result, EntityObject.class);
                // A missing value becomes an empty list so the merge loop in mergeHandler never
                // meets null.
                recordEntities = entityObject.getValue();
                if (recordEntities == null) {
                    recordEntities = new ArrayList<>();
                }
                getDiseaseList();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void getDiseaseList() {
        JSONObject obj = new JSONObject();
        MTHttp.post(CommonUrl.GETDICTDISEASELIST, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.d("=RY=", result);
                Gson gson = new Gson();
                EntityObject entityObject = gson.fromJson(result, EntityObject.class);
                diseaseEntities = entityObject.getValue();
                if (diseaseEntities == null) {
                    diseaseEntities = new ArrayList<>();
                }
                // The merge is posted to mergeHandler instead of being done inline in this
                // callback.
                mergeHandler.sendEmptyMessage(0);
                CommonProgressDialog.close();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patient_info://用户真实信息
                startActivity(NameAuthActivity.class);
                break;
            case R.id.to_see_doctor:
                // Only the first selected entry is passed on; nothing happens if none is selected.
                List<Entity> list = mAdapter.getBeSelectedData();
                if (list.size() > 0) {
                    Intent i = new Intent(context, SpecialistListActivity.class);
                    Entity entity = list.get(0);
                    String id;
                    // Dictionary entries carry value and label, the user's own records carry
                    // entityValue and entityName; whichever is present is sent as the disease id
                    // and name.
                    if (entity.getValue() != null) {
                        id = entity.getValue();
                    } else {
                        id = entity.getEntityValue();
                    }
                    String diseaseName;
                    if (entity.getLabel() != null) {
                        diseaseName = entity.getLabel();
                    } else {
                        diseaseName = entity.getEntityName();
                    }
                    i.putExtra("diseaseType", id);
                    i.putExtra("diseaseName", diseaseName);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Disabling removes the click listener as well as changing the background, so taps do nothing
     * rather than being ignored in onClick.
     */
    public void setBtnEnable(boolean b) {
        if (b) {
            to_see_doctor.setBackgroundResource(R.drawable.btn_light_lt_blue);
            to_see_doctor.setOnClickListener(this);
        } else {
            to_see_doctor.setBackgroundResource(R.drawable.btn_grey);
            to_see_doctor.setOnClickListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initType();
    }
}
