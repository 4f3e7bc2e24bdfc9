/*
 * Supplies pages to an infinite pager: one page per MedicalRecord, plus one trailing page for
 * adding a new record, so the page count is the list size plus one. getView inflates a new page on
 * each call and wires two buttons. It then compares position with list.size() to choose which of
 * two layouts is visible. Both buttons gate navigation the same way. A user who is not logged in
 * goes to LoginActivity. A logged-in user whose approved status is not "2" gets the NameAuthUtil
 * dialog. Otherwise the button's target activity is started.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ChooseEntityActivity;
import com.briroza.rongyi.activity.ConsultingFilesActivity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.bean.MedicalRecord;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMedicalRecordAdapter extends InfinitePagerAdapter{

    private Context context;
    /**
     * The constructor always replaces this initial list.
     */
    private List<MedicalRecord> list = new ArrayList<MedicalRecord>();

    public MainMedicalRecordAdapter(Context context, List<MedicalRecord> list) {
        this.context = context;
        // A null list becomes an empty one, so size comparisons still work; with no records the
        // only page is the add page (count 1, position 0 equals size 0).
        this.list = list != null ? list : new ArrayList<MedicalRecord>();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // No view is reused: each call inflates a fresh page with no parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_medical_record, null);
        View layout_medical_record = itemView.findViewById(R.id.layout_medical_record);
        TextView tv_confirm_time = (TextView) itemView.findViewById(R.id.tv_confirm_time);
        TextView tv_prescribe_time = (TextView) itemView.findViewById(R.id.tv_prescribe_time);
        TextView tv_pass_count = (TextView) itemView.findViewById(R.id.tv_pass_count);
        TextView tv_fail_count = (TextView) itemView.findViewById(R.id.tv_fail_count);
        TextView tv_ongoing_count = (TextView) itemView.findViewById(R.id.tv_ongoing_count);
        TextView tv_disease = (TextView) itemView.findViewById(R.id.tv_disease);
        View btn_add = itemView.findViewById(R.id.btn_add);
        // The click handler uses the final position captured here and reads the list at click
        // time, not at bind time.
        btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add page has no record behind it; with 3 records, position 3 would be out of
				// range for list.get.
				if(position == list.size()){
		             return;
		        }
		     	if (!UserUtil.isLogined(context)) {
		        	 Intent intent = new Intent(context, LoginActivity.class);
		 			 context.startActivity(intent);
		         } else {
		             User user = UserUtil.getUser(context);
		             // The dialog appears only when a user object exists and its status differs
		             // from "2"; a null user falls through and opens the record.
		             if (user != null && !user.getApprovedStatus().equals("2")) {
		                 NameAuthUtil.showDialog(context);
		             } else {
		             	 MedicalRecord medicalRecord = list.get(position);
		             	 Intent intent = new Intent(context, ConsultingFilesActivity.class);
		                 // The target activity receives the disease name under "entity" and the
		                 // disease id under "entityID".
		                 intent.putExtra("entity",medicalRecord.getDiseaseName());
		               	 intent.putExtra("entityID", medicalRecord.getDisease());
		                 context.startActivity(intent);
		             }
		         }
		 	}
		});
        
        
        View layout_none = itemView.findViewById(R.id.layout_none);
        ImageView btn_medical_record_add = (ImageView) itemView.findViewById(R.id.btn_medical_record_add);
        
        
        
        
        // This listener is attached on every page, but its button is reachable only on the last
        // page, where layout_none is visible.
        btn_medical_record_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                if (!UserUtil.isLogined(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Unlike the btn_add login path, this one passes a "requestCode" extra of
                    // "add_new_disease" to LoginActivity.
                    intent.putExtra("requestCode", "add_new_disease");
                    context.startActivity(intent);
                }else{
                    User user = UserUtil.getUser(context);
                    if (user != null && !user.getApprovedStatus().equals("2")) {
                        NameAuthUtil.showDialog(context);
                    }else{
                    	Intent intent = new Intent(context,ChooseEntityActivity.class);
        				context.startActivity(intent);
                    }
                    
                }
            }
        });
        
        
      //最后一页显示添加病历的入口
        layout_medical_record.setVisibility(position == list.size() ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE rather than GONE leaves both layouts occupying their space on every page.
        layout_none.setVisibility(position == list.size() ? View.VISIBLE : View.INVISIBLE);

        
        // The add page returns here, so its record TextViews are never filled.
        if(position == list.size()){
           return itemView;
        }

        MedicalRecord medicalRecord = list.get(position);
        tv_confirm_time.setText(medicalRecord.getFirstDiagnosisDate());
        tv_prescribe_time.setText(medicalRecord.getFirstPrescriptionDate());
        // Counts go through String.valueOf because setText(int) would treat the number as a
        // resource id.
        tv_pass_count.setText(String.valueOf(medicalRecord.getAuditedPass()));
        tv_ongoing_count.setText(String.valueOf(medicalRecord.getNotAudited()));
        tv_fail_count.setText(String.valueOf(medicalRecord.getAuditedNotPass()));
        tv_disease.setText(medicalRecord.getDiseaseName());

        return itemView;
    }

    @Override
    public int getItemCount() {
        // After the constructor, list is never null, so the count is always the size plus the one
        // add page.
        return list != null ? list.size() + 1 : 1;
    }
}
