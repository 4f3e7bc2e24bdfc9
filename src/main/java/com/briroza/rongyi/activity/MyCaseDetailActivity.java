/*
 * Loads one uploaded medical record from the server by the id in the intent and fills four fixed
 * picture sections with the result. getDetail posts the id as JSON, and its callback shows a
 * progress dialog before the request and closes it afterwards. On success it parses the body into
 * CaseDetailBean and passes each group's picture list to showGroup, together with that section's
 * container, status text and picture row ids. showGroup rebuilds the row each time it runs, so a
 * repeated load replaces the pictures instead of adding to them.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.CaseDetailBean;
import com.briroza.rongyi.bean.MedicalApproveDetailBean;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.glide.GlideUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Details of a record the user uploaded (extra "medicalRecordId"): its four picture groups
 * (病历首页, 诊断证明, 化验单, 处方单) with their review state. A picture opens the picture viewer.
 */
public class MyCaseDetailActivity extends RongYiBaseActivity {

    /**
     * Read once from the intent in onCreate and sent as the only field of the detail request.
     */
    private String medicalRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case_detail);
        initTitleBar(R.string.my_case_detail);
        medicalRecordId = getIntent().getStringExtra("medicalRecordId");
        // Until the response arrives, every section keeps whatever the layout declares.
        getDetail();
    }

    private void getDetail() {
        JSONObject obj = new JSONObject();
        obj.put("medicalRecordId", medicalRecordId);
        MTHttp.post(CommonUrl.MEDICAL_RECORD_DETAIL, obj.toString(), new ResultCallback(this) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(MyCaseDetailActivity.this, true);
            }

            @Override
            public void onRYSuccess(String value) {
                super.onRYSuccess(value);
                CaseDetailBean bean = JSON.parseObject(value, CaseDetailBean.class);
                // A body that parses to null leaves all four sections as the layout declares them.
                if (bean != null) {
                    showGroup(R.id.layout_bingzhi, R.id.tv_bingzhi_status, R.id.lv_bingzhi, bean.getBingZhi());
                    showGroup(R.id.layout_zhenduan, R.id.tv_zhenduan_status, R.id.lv_zhenduan, bean.getZhenDuan());
                    showGroup(R.id.layout_huayan, R.id.tv_huayan_status, R.id.lv_huayan, bean.getHuayan());
                    showGroup(R.id.layout_chufang, R.id.tv_chufang_status, R.id.lv_chufang, bean.getChuFang());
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
     * Shows one picture group, or hides it when it has no pictures. Its state is the first
     * picture's: "1" not passed (with the reason), "2" passed, otherwise under review.
     */
    private void showGroup(int layoutId, int statusId, int listId, List<MedicalApproveDetailBean> pics) {
        View layout = findViewById(layoutId);
        // A null or empty list hides the whole section, status included, and returns before any
        // child view is looked up.
        if (pics == null || pics.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        MedicalApproveDetailBean first = pics.get(0);
        TextView statusTv = (TextView) findViewById(statusId);
        // For example, status "1" with remarks "模糊" reads "未通过：模糊", and with empty remarks just
        // "未通过". The other pictures' states are never consulted.
        if ("1".equals(first.getApprovedStatus())) {
            statusTv.setText(TextUtils.isEmpty(first.getRemarks()) ? "未通过" : "未通过：" + first.getRemarks());
        } else if ("2".equals(first.getApprovedStatus())) {
            statusTv.setText("已通过");
        } else {
            statusTv.setText("审核中");
        }

        // The URL list is built once and shared by every picture's click listener, so the viewer
        // always gets the whole group, in the same order as the row.
        final ArrayList<String> urls = new ArrayList<>();
        for (MedicalApproveDetailBean pic : pics) {
            urls.add(pic.getPicUrl());
        }
        LinearLayout list = (LinearLayout) findViewById(listId);
        // Clearing first keeps a second load from stacking duplicate pictures after the old ones.
        list.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Copied into a final local so each listener keeps its own index; tapping the third
            // picture opens the viewer at position 2.
            final int position = i;
            View item = LayoutInflater.from(this).inflate(R.layout.griditem_addphoto, list, false);
            ImageView img = (ImageView) item.findViewById(R.id.img);
            GlideUtils.load(this, urls.get(i), img);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCaseDetailActivity.this, ShowPictureActivity.class);
                    intent.putExtra("imgs", urls);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            list.addView(item);
        }
    }
}
