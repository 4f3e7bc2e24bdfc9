/*
 * Lists medical records of one record type, passed in as a serialized CaseTypeBean argument.
 * onCreate must read that bean before getAdapter and sendRequest run, since both use it: the
 * adapter receives it, and the request sends its entity with the inherited page and pageSize to
 * the record-list URL, handing the reply to the inherited resultHandler. A tap maps the list
 * position past any header rows into mdatas and opens one of two detail screens, chosen by the
 * record's source.
 */
package com.briroza.rongyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.activity.MyCaseDetailActivity;
import com.briroza.rongyi.activity.MyCaseSysDetailActivity;
import com.briroza.rongyi.adapter.MedicalRecordAdapter;
import com.briroza.rongyi.base.AbsListFragment;
import com.briroza.rongyi.bean.CaseTypeBean;
import com.briroza.rongyi.bean.MedicalRecordBean;
import com.briroza.rongyi.constant.CommonUrl;
import com.ixvenor.library.MTHttp;

import java.io.Serializable;

public class CaseFragment extends AbsListFragment<MedicalRecordBean> {
	private View view_top;
	private MedicalRecordAdapter adapter;
	private CaseTypeBean caseTypeBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			// Stays null when the arguments hold no "caseTypeBean" entry.
			caseTypeBean = (CaseTypeBean) getArguments().getSerializable("caseTypeBean");
			setLayout(view_top);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    return super.onCreateView(inflater,container,savedInstanceState);
	}

	/**
	 * 直接return适配器
	 *
	 * @return
	 */
	@Override
	protected BaseAdapter getAdapter() {
		// Built once over the shared mdatas list, so later calls return the same adapter.
		if(adapter == null) {
			adapter = new MedicalRecordAdapter(mdatas, getActivity(),caseTypeBean);
		}
		return adapter;

	}

	@Override
	protected void sendRequest() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("pageNo",page);
		jsonObject.put("entity",caseTypeBean.getEntity());
		// pageSize goes out as a string here, while pageNo stays a number.
		jsonObject.put("pageSize",pageSize+"");
		MTHttp.post(CommonUrl.MEDICAL_RECORD_LIST,jsonObject.toString(),resultHandler);
	}


	private void initData(CaseTypeBean caseTypeBean) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows count toward position: with one header, position 3 maps to index 2, and
		// results outside 0 to size-1 are ignored.
		if((position-listView.getHeaderViewsCount()) >= 0 && (position-listView.getHeaderViewsCount()) < mdatas.size()) {
			MedicalRecordBean medicalRecordBean = mdatas.get(position-listView.getHeaderViewsCount());
			if (medicalRecordBean != null) {
				// Source "0" opens the system detail screen, which also receives the drug list
				// under the "draugs" key when that list is non-empty; any other source opens the
				// plain detail screen.
				if (medicalRecordBean.getFromSource().equals("0")) {
					Intent intent = new Intent(getActivity(), MyCaseSysDetailActivity.class);
					// A null or empty id is passed as an empty string.
					intent.putExtra("medicalRecordId", TextUtils.isEmpty(medicalRecordBean.getId()) ? "" : medicalRecordBean.getId());
					if (medicalRecordBean.getDrugs() != null && !medicalRecordBean.getDrugs().isEmpty()) {
						intent.putExtra("draugs", (Serializable) medicalRecordBean.getDrugs());
					}
					startActivity(intent);
					return;
				} else {
					Intent intent = new Intent(getActivity(), MyCaseDetailActivity.class);
					intent.putExtra("medicalRecordId", TextUtils.isEmpty(medicalRecordBean.getId()) ? "" : medicalRecordBean.getId());
					startActivity(intent);
					return;
				}

			}
		}
	}


}
