/*
 * Shows a consultation record handed over by the opener and sends the patient's verdict on it.
 * onCreate reads the AppealDetail extra, and initView fills the text fields and inflates one row
 * per drug. Both buttons lead into review, which posts the record id with status "1" or "2" to
 * APPEAL while a progress dialog is up. On success a confirmation moves on to
 * InquiryAppraiseActivity with the order and record ids, an appeal only shows a toast, and the
 * screen finishes in both cases.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.AppealDetail;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.List;

import okhttp3.Call;

/**
 * The record the doctor wrote after a consultation (extra "AppealDetail"), with its drugs. The
 * patient confirms it or appeals against it (APPEAL); a confirmed record goes on to rating the
 * consultation.
 */
public class AppealConfirmActivity extends RongYiBaseActivity implements View.OnClickListener {
    /** Review results sent with APPEAL. */
    private static final String REVIEW_CONFIRM = "1";
    /**
     * Status value for an appeal; review compares only against REVIEW_CONFIRM, so any other value
     * takes the appeal branch.
     */
    private static final String REVIEW_APPEAL = "2";

    /**
     * Set once from the intent and read by initView and review; the opener must supply this extra.
     */
    private AppealDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_confirm);
        initTitleBar(R.string.appeal_confirm);
        detail = (AppealDetail) getIntent().getSerializableExtra("AppealDetail");
        initView();
    }

    private void initView() {
        setText((TextView) findViewById(R.id.doctor_name), detail.getDoctorName());
        setText((TextView) findViewById(R.id.chief_complaint), detail.getChiefComplaint());
        setText((TextView) findViewById(R.id.history_of_present_illness), detail.getHistoryOfPresentIllness());
        setText((TextView) findViewById(R.id.past_history), detail.getPastHistory());
        setText((TextView) findViewById(R.id.marital_status), detail.getMaritalStatus());
        setText((TextView) findViewById(R.id.allergies), detail.getAllergies());
        setText((TextView) findViewById(R.id.mr_history), detail.getMrHistory());
        setText((TextView) findViewById(R.id.family_history), detail.getFamilyHistory());
        setText((TextView) findViewById(R.id.others), detail.getOthers());
        setText((TextView) findViewById(R.id.diagnosis), detail.getDiagnosis());
        setText((TextView) findViewById(R.id.treatment_advice), detail.getTreatmentAdvice());
        setText((TextView) findViewById(R.id.treatment_advice_other), detail.getTreatmentAdviceOther());

        // An empty or null drug list hides both the drug title and the container, so no empty
        // section is shown.
        LinearLayout drugs = (LinearLayout) findViewById(R.id.drug_list);
        List<AppealDetail.DrugListBean> drugList = detail.getDrugList();
        if (drugList == null || drugList.isEmpty()) {
            findViewById(R.id.drug_title).setVisibility(View.GONE);
            drugs.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (AppealDetail.DrugListBean drug : drugList) {
                // Rows are inflated with attachToRoot false and then added explicitly, so each row
                // gets the container's layout params and is attached only once.
                View row = inflater.inflate(R.layout.item_appeal_drug, drugs, false);
                setText((TextView) row.findViewById(R.id.drug_name), join(drug.getTradeName(), drug.getDrugSpecifications()));
                // Each usage field goes through text, so a missing value prints as empty in the
                // formatted string instead of as the word null.
                setText((TextView) row.findViewById(R.id.drug_usage), getString(R.string.appeal_drug_usage,
                        text(drug.getAdministration()), text(drug.getFrequencyDay()), text(drug.getFrequencyNum()),
                        text(drug.getDosage()), text(drug.getChargeUnit()), text(drug.getDays())));
                setText((TextView) row.findViewById(R.id.drug_price), drug.getPriceFull());
                drugs.addView(row);
            }
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_appeal).setOnClickListener(this);
    }

    /**
     * Turns null into the empty string for the format arguments and for join.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Joins trade name and specification with two spaces and drops the specification when it is
     * null or empty. Example: ("X", null) gives "X", ("X", "10mg") gives "X  10mg".
     */
    private static String join(String a, String b) {
        return b == null || b.isEmpty() ? text(a) : text(a) + "  " + b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                review(REVIEW_CONFIRM);
                break;
            case R.id.btn_appeal:
                review(REVIEW_APPEAL);
                break;
        }
    }

    private void review(final String result) {
        JSONObject param = new JSONObject();
        param.put("id", detail.getMedicaRecordId());
        param.put("status", result);
        // The dialog opens before the request and is closed in both the success and the error
        // callback.
        CommonProgressDialog.showProgressBar(context, true);
        MTHttp.post(CommonUrl.APPEAL, param.toString(), new ResultCallback(context, true) {
            @Override
            public void onRYSuccess(String value) {
                super.onRYSuccess(value);
                CommonProgressDialog.close();
                // result is the final parameter captured by the callback, so the branch follows
                // the button that was pressed.
                if (REVIEW_CONFIRM.equals(result)) {
                    Intent intent = new Intent(context, InquiryAppraiseActivity.class);
                    intent.putExtra("orderId", detail.getOrderId());
                    intent.putExtra("medicaRecordId", detail.getMedicaRecordId());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getString(R.string.appeal_sent));
                }
                // The screen finishes after either outcome; on confirm the rating screen has
                // already been started and takes its place.
                finish();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                // The dialog is closed first and the error is then left to ResultCallback; the
                // screen stays open, so the user can press a button again.
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }
}
