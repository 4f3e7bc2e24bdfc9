/*
 * Shows one specialist's profile and booking schedule. initView fills name, hospital, office,
 * degree and photo from the extras sent by the list screen. It also wires two links that open
 * H5Activity pages: the booking rules and the doctor's info page, whose URL is formatted with
 * doctorId. initData posts doctorId to the scheduling endpoint and passes the parsed value to the
 * schedule adapter.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.SpecialistScheduleAdapter;
import com.briroza.rongyi.bean.SpecialistOrderObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.glide.GlideUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.Locale;

import okhttp3.Call;

public class SpecialistOrderActivity extends RongYiBaseActivity {
	private ListView listSchedule;
	private SpecialistScheduleAdapter mAdapter;
	private TextView details;
	private TextView tvName;
	private TextView tvHospital;
	private TextView tvOffice;
	private TextView tvDegree;
	private ImageView ivHeader;
	private TextView rule;
	/**
	 * Both are read from the intent in initView and exposed through the getters at the end of the
	 * class.
	 */
	private String diseaseType;
	private String doctorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialist_order);
		initTitleBar(R.string.specialist_order);
		initView();
		initData();
		initListView();
	}

	private void initView() {
		String name = getIntent().getStringExtra("name");
		String hospital = getIntent().getStringExtra("hospital");
		String office = getIntent().getStringExtra("office");
		String degree = getIntent().getStringExtra("degree");
		String head = getIntent().getStringExtra("head");
		diseaseType = getIntent().getStringExtra("diseaseType");
		doctorId = getIntent().getStringExtra("doctorId");
		tvName = (TextView) findViewById(R.id.name);
		tvHospital = (TextView) findViewById(R.id.hospital);
		tvOffice = (TextView) findViewById(R.id.office);
		tvDegree = (TextView) findViewById(R.id.degree);
		ivHeader = (ImageView)findViewById(R.id.header);
		details = (TextView) findViewById(R.id.details);
		rule = (TextView) findViewById(R.id.rule);
		rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, H5Activity.class);
				intent.putExtra("title", "预约规则");
				// The rule page is H5_TOOL formatted with TYPE_BOOK, using a fixed locale so the
				// number renders the same everywhere.
				intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_TOOL, H5Activity.TYPE_BOOK));
				startActivity(intent);
			}
		});
		tvName.setText(name);
		tvDegree.setText(degree);
		tvHospital.setText(hospital);
		tvOffice.setText(office);
		// head is the image reference from the intent and is passed to GlideUtils as is.
		GlideUtils.load(context,head,ivHeader);
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, H5Activity.class);
				it.putExtra("title", context.getString(R.string.doctor_info));
				// Formatted with the same fixed locale as the rule link.
				it.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_DOCTOR_MSG, doctorId));
				startActivity(it);
			}
		});
	}

	private void initListView(){
		listSchedule = (ListView) findViewById(R.id.schedule);
		mAdapter = new SpecialistScheduleAdapter(context);
		listSchedule.setAdapter(mAdapter);
	}

	private void initData(){
		CommonProgressDialog.showProgressBar(context,true);
		// This local shadows the field of the same name; both come from the same extra.
		String doctorId = getIntent().getStringExtra("doctorId");
		JSONObject param = new JSONObject();
		param.put("doctorId", doctorId);

		MTHttp.post(CommonUrl.GETDOCTORSCHEDULING, param.toString(), new ResultCallback(context,true){
			@Override
			public void onSuccess(String result, int id) {
				super.onSuccess(result, id);
				Gson gson = new Gson();
				SpecialistOrderObject soo = gson.fromJson(result, SpecialistOrderObject.class);
				// The parsed value goes straight to the adapter. The dialog is closed after that,
				// and onError closes it when the request fails.
				mAdapter.setData(soo.getValue());
				CommonProgressDialog.close();
			}

			@Override
			public boolean onError(Call call, Exception e,String errorMessage,int errorType,int id) {
				CommonProgressDialog.close();
				return super.onError(call, e,errorMessage,errorType,id);
			}
		});
	}

	/**
	 * Returns null when the extra was missing or initView has not yet run.
	 */
	public String getDiseaseType(){
		return diseaseType;
	}

	public String getDoctorId(){
		return doctorId;
	}

}
