/*
 * Shows a doctor-written record. Drug rows appear at once from the list passed in the intent, and
 * then a request by record id fills the visit fields and may replace those rows. On success,
 * getDetail writes six text fields through showText. Only when the server returns a non-empty
 * prescription does it call showDrugs again, which clears the container first. join and showDrugs
 * turn optional strings into single space-separated lines and skip the empty parts.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.CaseDetailBean;
import com.briroza.rongyi.bean.MedicalSysDetailBean;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.List;

import okhttp3.Request;

/**
 * Details of a system record (written by a doctor), extra "medicalRecordId": the visit and its
 * prescribed drugs. The record's drugs from the list (extra "draugs") show until the server's
 * prescription arrives.
 */
public class MyCaseSysDetailActivity extends RongYiBaseActivity {

    private String medicalRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case_sys_detail);
        initTitleBar(R.string.my_case_detail);
        medicalRecordId = getIntent().getStringExtra("medicalRecordId");
        // The extra may be absent; showDrugs then only clears the drug container.
        List<MedicalSysDetailBean> drugs = (List<MedicalSysDetailBean>) getIntent().getSerializableExtra("draugs");
        showDrugs(drugs);
        getDetail();
    }

    private void getDetail() {
        JSONObject obj = new JSONObject();
        obj.put("medicalRecordId", medicalRecordId);
        MTHttp.post(CommonUrl.MEDICAL_RECORD_DETAIL, obj.toString(), new ResultCallback(this) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(MyCaseSysDetailActivity.this, true);
            }

            @Override
            public void onRYSuccess(String value) {
                super.onRYSuccess(value);
                CaseDetailBean bean = JSON.parseObject(value, CaseDetailBean.class);
                if (bean == null) {
                    return;
                }
                MedicalSysDetailBean record = bean.getRyMedicalRecord();
                // Without a record object the visit fields keep the layout's text, while the
                // prescription check below still runs.
                if (record != null) {
                    showText(R.id.tv_doctor, record.getDoctorName());
                    showText(R.id.tv_hospital, join(record.getHospitalName(), record.getOfficeName()));
                    showText(R.id.tv_date, record.getCreateDate());
                    showText(R.id.tv_chief_complaint, record.getChiefComplaint());
                    showText(R.id.tv_diagnosis, record.getDiagnosis());
                    showText(R.id.tv_advice, record.getTreatmentAdvice());
                }
                // An empty or missing server prescription keeps the rows built from the intent
                // instead of wiping them.
                if (bean.getRyPrescription() != null && !bean.getRyPrescription().isEmpty()) {
                    showDrugs(bean.getRyPrescription());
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
     * Null or empty text is written as "", so the view is always overwritten rather than keeping
     * an earlier value.
     */
    private void showText(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Joins two optional parts with one space and drops the empty or null ones: ("A", "B") gives
     * "A B", (null, "B") gives "B", and two empties give "".
     */
    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b) ? "" : b;
        }
        return TextUtils.isEmpty(b) ? a : a + " " + b;
    }

    private void showDrugs(List<MedicalSysDetailBean> drugs) {
        LinearLayout drugLv = (LinearLayout) findViewById(R.id.lv_drug);
        drugLv.removeAllViews();
        // The container is already cleared at this point, so a null list leaves no rows at all.
        if (drugs == null) {
            return;
        }
        for (MedicalSysDetailBean drug : drugs) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_case_drug, drugLv, false);
            ((TextView) view.findViewById(R.id.tv_drug_name)).setText(join(drug.getGenericName(), drug.getDrugSpecifications()));
            // Builds the usage line in steps. Administration "口服", dosage "1片" and days "3" give
            // "口服 每次1片 共3天"; with only days set, the line is just "共3天".
            String usage = join(drug.getAdministration(), TextUtils.isEmpty(drug.getDosage()) ? "" : "每次" + drug.getDosage());
            if (!TextUtils.isEmpty(drug.getDays())) {
                usage = join(usage, "共" + drug.getDays() + "天");
            }
            ((TextView) view.findViewById(R.id.tv_drug_usage)).setText(usage);
            drugLv.addView(view);
        }
    }
}
