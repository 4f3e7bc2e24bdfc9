/*
 * Binds MedicalRecordBean rows into a ListView and reuses rows through a ViewHolder kept as each
 * view's tag. Only the first row shows the layout_top header. The header is filled with the
 * diagnosis and prescription times of the shared CaseTypeBean. Without a CaseTypeBean, the header
 * is hidden on every row. Each row shows the patient name, the entity name, the creation time cut
 * to minutes, and a status label that setStatus picks from the record's source and approval
 * status.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.CaseTypeBean;
import com.briroza.rongyi.bean.MedicalRecordBean;
import com.ixvenor.library.utils.DateUtils;

import java.util.ArrayList;

public class MedicalRecordAdapter extends BaseAdapter {
	
	private ArrayList<MedicalRecordBean> datas;
	
	private Context mcontect;
	private CaseTypeBean caseTypeBean;
	/**
	 * Caches child lookups once per inflated row; getView stores it with setTag and reads it back
	 * on reuse.
	 */
	class ViewHolder{
		View layout_top;
		TextView txt_name;
		TextView txt_case;
		TextView txt_diagnosisTime;
		TextView txt_prescriptionTime;
		TextView txt_time;
		TextView txt_status;
	}

	public MedicalRecordAdapter(ArrayList<MedicalRecordBean> datas,Context mcontect, CaseTypeBean caseTypeBean){
		this.datas = datas;
		this.mcontect = mcontect;
		this.caseTypeBean = caseTypeBean;
	}
	
	@Override
	public int getCount() {
		// A null data list yields zero rows, so getItem is never reached for it.
		return datas==null?0:datas.size();
	}

	@Override
	public MedicalRecordBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mcontect).inflate(R.layout.item_medical_record, null);
			holder = new ViewHolder();
			holder.layout_top = convertView.findViewById(R.id.layout_top);
			holder.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
			holder.txt_case = (TextView)convertView.findViewById(R.id.txt_case);
			holder.txt_diagnosisTime = (TextView)convertView.findViewById(R.id.txt_diagnosisTime);
			holder.txt_prescriptionTime = (TextView)convertView.findViewById(R.id.txt_prescriptionTime);
			holder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
			holder.txt_status = (TextView)convertView.findViewById(R.id.txt_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both branches must set visibility, because a recycled row may previously have been
		// position 0.
		if(position == 0){
			holder.layout_top.setVisibility(View.VISIBLE);
		}else{
			holder.layout_top.setVisibility(View.GONE);
		}
		if(caseTypeBean != null){
			// The same header text is written on every row, although it is visible only on row 0.
			holder.txt_diagnosisTime.setText(TextUtils.isEmpty(caseTypeBean.getDiagnosisTime())?"":caseTypeBean.getDiagnosisTime());
			holder.txt_prescriptionTime.setText(TextUtils.isEmpty(caseTypeBean.getPrescriptionTime())?"":caseTypeBean.getPrescriptionTime());
		}else{
			// This overrides the VISIBLE set above for position 0 when there is no CaseTypeBean.
			holder.layout_top.setVisibility(View.GONE);
		}
		MedicalRecordBean medicalRecordBean = getItem(position);
		if(medicalRecordBean != null){
			// Names are trimmed only when non-empty; null or empty values become "".
			holder.txt_name.setText(TextUtils.isEmpty(medicalRecordBean.getPatientName())?"":medicalRecordBean.getPatientName().trim());
			holder.txt_case.setText(TextUtils.isEmpty(medicalRecordBean.getEntityName())?"":medicalRecordBean.getEntityName().trim());
			// The creation date is parsed with the seconds pattern, then reformatted without
			// seconds.
			holder.txt_time.setText(DateUtils.format(DateUtils.formatTolong(medicalRecordBean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm"));
			setStatus(medicalRecordBean,holder.txt_status);
		}
		
		return convertView;
	}

	/** 状态改变 */
	private void setStatus(MedicalRecordBean medicalRecordBean,TextView txt_view) {
		if(medicalRecordBean != null){
			 // A fromSource of "0" takes priority: such records always get the blue label,
			 // whatever their approval status.
			 if (medicalRecordBean.getFromSource().equals("0")){
				 //系统病历
				 txt_view.setText("系统病历");
				 txt_view.setBackgroundResource(R.drawable.shape_color_blue);
			 }else{
				 String status = medicalRecordBean.getApprovedStatus();
				 // Any status other than "1" or "2" falls to the in-review label, which shares the
				 // orange background with status "1".
				 if(status.equals("1")){
					 //未通过
					 txt_view.setText(" 未 通 过 ");
					 txt_view.setBackgroundResource(R.drawable.shape_color_orange);
				 }else if(status.equals("2")){
					 //通过
					 txt_view.setText(" 已 通 过 ");
					 txt_view.setBackgroundResource(R.drawable.shape_color_primary);
				 }else{
					 txt_view.setText(" 审 核 中 ");
					 txt_view.setBackgroundResource(R.drawable.shape_color_orange);
				 }
			 }
		}
	}

}
