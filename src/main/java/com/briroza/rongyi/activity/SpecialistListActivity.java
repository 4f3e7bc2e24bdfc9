/*
 * Lists specialist doctors for one disease type and routes a tap by login state, real-name
 * approval and the user's record status for that disease. initData posts the disease type to the
 * doctor-list endpoint and fills the adapter. When the list is non-empty, it calls checkStatus,
 * which posts to the medical-record endpoint and stores the matching entity's status in the
 * checkStatus field. The click handler reads that field: "1" shows a message dialog, "2" opens the
 * booking screen for the tapped doctor, and any other value opens the consulting files screen.
 */
package com.briroza.rongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.SpecialistAdapter;
import com.briroza.rongyi.bean.Entity;
import com.briroza.rongyi.bean.EntityObject;
import com.briroza.rongyi.bean.Specialist;
import com.briroza.rongyi.bean.SpecialistObject;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.RYDialog;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.LogUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class SpecialistListActivity extends RongYiBaseActivity {
	private SpecialistAdapter mAdapter;
	private ListView specialist;
	private int contextTx;
	private int btnTx1;
	private int btnTx2;
	/**
	 * The latest list from the server; list positions index into it directly.
	 */
	private List<Specialist> sps;
	private String diseaseType;
	private String diseaseName;
	/**
	 * Stays null until the status request succeeds, and is set to "0" when the user has no records
	 * at all.
	 */
	private String checkStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specia_list);
		initTitleBar(R.string.specialist);
		initView();
		initListView();
		initData();
	}

	private void initData(){
		CommonProgressDialog.showProgressBar(context,true);
		diseaseType = getIntent().getStringExtra("diseaseType");
		diseaseName = getIntent().getStringExtra("diseaseName");
		// String concatenation turns a missing diseaseName extra into the text "null" at the start
		// of the title.
		mTitleBar.setTitleText(diseaseName+"-专家列表");
		JSONObject obj = new JSONObject();
		obj.put("diseaseType", diseaseType);
		// The progress bar stays up through the follow-up status check and is closed by
		// checkStatus on finish or error, or here when this list fails.
		MTHttp.post(CommonUrl.GETBOOKDOCTORLIST, obj.toString(), new StringCallBack() {
			@Override
			public void onSuccess(String result, int id) {
				LogUtils.d("=RY=", result);
				Gson gson = new Gson();
				// getValue may be null or empty; in either case no status check runs and the
				// progress dialog closes in the else branch.
				SpecialistObject spObj = gson.fromJson(result, SpecialistObject.class);
				sps = spObj.getValue();
				mAdapter.setData(sps);
				if(sps != null && sps.size()>0){
					checkStatus();
				}else{
					CommonProgressDialog.close();
				}
			}

			@Override
			public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
				CommonProgressDialog.close();
				return super.onError(call, e, errorMessage, errorType, id);
			}
		});
	}

	private void initListView(){
		specialist = (ListView) findViewById(R.id.specialist);
		mAdapter = new SpecialistAdapter(context);
		specialist.setAdapter(mAdapter);
		specialist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Login is checked first: a user who is not logged in goes to LoginActivity and
				// nothing else happens.
				if(!UserUtil.isLogined(context)){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}else{
					User user = UserUtil.getUser(context);
					// A user whose approval status is anything other than "2" must complete name
					// authentication first; a null user falls through to the status branches.
					if(null != user && !user.getApprovedStatus().equals("2")){
						NameAuthUtil.showDialog(context);
					}else{
						if("1".equals(checkStatus)){
							RYDialog.Builder db = new RYDialog.Builder(context);
							db.setLayout(R.layout.ry_dialog3);
							db.setMessage(R.string.ni_tx4);
							db.setNegativeButton(R.string.confirm,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							db.create().show();
						}else if("2".equals(checkStatus)){
							// The booking screen receives the tapped doctor's fields from sps at
							// the same position, and this list then closes.
							Intent i = new Intent(context,SpecialistOrderActivity.class);
							i.putExtra("doctorId",sps.get(position).getId());
							i.putExtra("name",sps.get(position).getName());
							i.putExtra("hospital",sps.get(position).getHostipalName());
							i.putExtra("office",sps.get(position).getOfficeName());
							i.putExtra("degree",sps.get(position).getDegree());
							i.putExtra("head",sps.get(position).getHeadImg());
							i.putExtra("diseaseType",diseaseType);
							startActivity(i);
							finish();
						}else{
							// This also covers a null status, so a tap made before checkStatus
							// returns leads here.
							Intent i = new Intent(context,ConsultingFilesActivity.class);
							i.putExtra("entity",diseaseName);
							i.putExtra("entityID",diseaseType);
							startActivity(i);
							finish();
						}

					}
				}
			}
		});
	}

	private void initView(){

	}

	/**
	 * Posts an empty JSON object; the answer decides what a tap on a list item does.
	 */
	public void checkStatus(){
		JSONObject obj = new JSONObject();
		MTHttp.post(CommonUrl.GETMYMEDICALRECORDINFO, obj.toString(), new ResultCallback(context,true){
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onSuccess(String result, int id) {
				Gson gson = new Gson();
				EntityObject entityObject = gson.fromJson(result, EntityObject.class);
				List<Entity> entity = entityObject.getValue();
				if(entity == null || entity.size() == 0){
					checkStatus = "0";
				}else{
					// The loop does not stop early, so the last entry whose value equals
					// diseaseType wins. If none match, the field keeps its earlier value.
					for(Entity e : entity){
						if(diseaseType.equals(e.getEntityValue())){
							checkStatus = e.getStatus();
						}
					}
				}
			}

			@Override
			public void onAfter(int id) {
				CommonProgressDialog.close();
				super.onAfter(id);
			}

			@Override
			public boolean onError(Call call, Exception e,String errorMessage,int errorType,int id) {
				CommonProgressDialog.close();
				return super.onError(call, e,errorMessage,errorType,id);
			}
		});
	}
}
