/*
 * Fills a list of schedule rows, one per date, each with three appointment slots, and books the
 * slot whose order button is tapped. An entry's type "0", "1" or "2" picks which slot it fills.
 * setData hands in the rows and refreshes the list. getView resets each recycled row to the
 * no-work state, then applies that date's entries. A tap calls ordinaryBook, which posts a booking
 * for the entry's id and, on success, opens the fee payment screen and finishes the host. The
 * Context must be a SpecialistOrderActivity, because booking casts it to read the doctor id and
 * disease type and to finish it.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ConsultFeesPayActivity;
import com.briroza.rongyi.activity.SpecialistOrderActivity;
import com.briroza.rongyi.bean.OrdinaryBookParam;
import com.briroza.rongyi.bean.SpecialistOrderObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.sharepreference.RongYiSp;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.DateUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.List;

import okhttp3.Call;

public class SpecialistScheduleAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stays null until setData is called. getCount reports 0 meanwhile, so getView and getItem are
	 * not asked for rows before data arrives.
	 */
	private List<SpecialistOrderObject.ValueBean> mList;

	public SpecialistScheduleAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and kept in a Holder stored as the view's tag,
		// so a recycled convertView reuses them without further findViewById calls.
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_specialist_schedule, null);
			holder = new Holder();
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.work0 = (TextView) convertView.findViewById(R.id.work_0);
			holder.work1 = (TextView) convertView.findViewById(R.id.work_1);
			holder.work2 = (TextView) convertView.findViewById(R.id.work_2);
			holder.no_work0 = (TextView) convertView.findViewById(R.id.no_work_0);
			holder.no_work1 = (TextView) convertView.findViewById(R.id.no_work_1);
			holder.no_work2 = (TextView) convertView.findViewById(R.id.no_work_2);
			holder.order0 = (TextView) convertView.findViewById(R.id.order0);
			holder.order1 = (TextView) convertView.findViewById(R.id.order1);
			holder.order2 = (TextView) convertView.findViewById(R.id.order2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SpecialistOrderObject.ValueBean valueBean = mList.get(position);
		holder.data.setText(DateUtils.format(valueBean.getSchedulingDate(), "MM-dd", "yyyy-MM-dd"));
		// The scheduling date fills both the date column, reformatted through DateUtils with the
		// two patterns given, and the weekday column.
		holder.week.setText(DateUtils.getWeek(valueBean.getSchedulingDate()));

		// The entries of this date. getList must not return null, since its size is read directly.
		final List<SpecialistOrderObject.ValueBean.ListBean> list = valueBean.getList();
		// A recycled row starts from the layout's state: every slot shows no_work and no order
		// button, until an entry of its type fills it.
		holder.work0.setVisibility(View.GONE);
		holder.work1.setVisibility(View.GONE);
		holder.work2.setVisibility(View.GONE);
		holder.no_work0.setVisibility(View.VISIBLE);
		holder.no_work1.setVisibility(View.VISIBLE);
		holder.no_work2.setVisibility(View.VISIBLE);
		holder.order0.setVisibility(View.GONE);
		holder.order1.setVisibility(View.GONE);
		holder.order2.setVisibility(View.GONE);
		// Each entry fills the slot named by its type, and types other than "0", "1" and "2" are
		// skipped. When two entries share a type, the later one's count text, enabled state and
		// listener replace the earlier one's, while a positive count from the earlier one still
		// leaves its work view shown.
		for (int i = 0; i < list.size(); i++) {
			final SpecialistOrderObject.ValueBean.ListBean listBean = list.get(i);
			if ("0".equals(listBean.getType())) {
				// A slot shows its remaining count and an order button only while surplusNo is
				// above zero. Otherwise the order button is hidden, and the work and no_work views
				// keep the no-work state set above.
				if (listBean.getSurplusNo() > 0) {
					holder.work0.setVisibility(View.VISIBLE);
					holder.no_work0.setVisibility(View.GONE);
					holder.work0.setText(mContext.getString(R.string.so_tx01, listBean.getSurplusNo()));
					holder.order0.setVisibility(View.VISIBLE);
				} else {
					holder.order0.setVisibility(View.GONE);
				}
				// The enabled state follows schedulingSign independently of the count. A slot can
				// therefore show a disabled button, for example surplusNo 3 with schedulingSign
				// "0". Each enabling bind attaches a new listener, so an enabled recycled button
				// books the entry from its latest bind.
				if ("1".equals(listBean.getSchedulingSign())) {
					holder.order0.setEnabled(true);
					holder.order0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ordinaryBook(listBean);
						}
					});
				} else {
					holder.order0.setEnabled(false);
				}
			}
			// Same steps as type "0", applied to the second slot's views.
			if ("1".equals(listBean.getType())) {
				if (listBean.getSurplusNo() > 0) {
					holder.work1.setVisibility(View.VISIBLE);
					holder.no_work1.setVisibility(View.GONE);
					holder.work1.setText(mContext.getString(R.string.so_tx01, listBean.getSurplusNo()));
					holder.order1.setVisibility(View.VISIBLE);
				} else {
					holder.order1.setVisibility(View.GONE);
				}
				if ("1".equals(listBean.getSchedulingSign())) {
					holder.order1.setEnabled(true);
					holder.order1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ordinaryBook(listBean);
						}
					});
				} else {
					holder.order1.setEnabled(false);
				}
			}
			// Same steps again, for the third slot's views.
			if ("2".equals(listBean.getType())) {
				if (listBean.getSurplusNo() > 0) {
					holder.work2.setVisibility(View.VISIBLE);
					holder.no_work2.setVisibility(View.GONE);
					holder.work2.setText(mContext.getString(R.string.so_tx01, listBean.getSurplusNo()));
					holder.order2.setVisibility(View.VISIBLE);
				} else {
					holder.order2.setVisibility(View.GONE);
				}
				if ("1".equals(listBean.getSchedulingSign())) {
					holder.order2.setEnabled(true);
					holder.order2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ordinaryBook(listBean);
						}
					});
				} else {
					holder.order2.setEnabled(false);
				}
			}
		}
		return convertView;
	}

	/**
	 * Keeps the caller's list reference as given and asks the list to redraw. Passing null shows
	 * an empty list, because getCount treats null as 0.
	 */
	public void setData(List<SpecialistOrderObject.ValueBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	final class Holder {
		TextView data;
		TextView week;
		TextView work0;
		TextView work1;
		TextView work2;
		TextView no_work0;
		TextView no_work1;
		TextView no_work2;
		TextView order0;
		TextView order1;
		TextView order2;
	}

	/**
	 * Builds the booking body from three sources: the doctor id and disease type from the host
	 * activity, the province, city and district codes from RongYiSp, and the scheduling id from
	 * the tapped entry. fastjson serializes it as the POST body.
	 */
	public void ordinaryBook(final SpecialistOrderObject.ValueBean.ListBean listBean) {
		// The progress dialog opened here is closed in both onSuccess and onError, so a reply of
		// either kind dismisses it.
		CommonProgressDialog.showProgressBar(mContext, true);
		OrdinaryBookParam param = new OrdinaryBookParam();
		param.setDoctorId(((SpecialistOrderActivity) mContext).getDoctorId());
		param.setSchedulingId(listBean.getId());
		param.setDiseaseType(((SpecialistOrderActivity) mContext).getDiseaseType());
		param.setProvinceId(RongYiSp.getInstance(mContext).getProvinceCode());
		param.setCityId(RongYiSp.getInstance(mContext).getCityCode());
		param.setAreaId(RongYiSp.getInstance(mContext).getDistrictCode());
		param.setIsUseIntegral("0");
		String paramJson = JSON.toJSONString(param);
		MTHttp.post(CommonUrl.ORDINARYBOOK, paramJson, new ResultCallback(mContext, true) {
			@Override
			public void onSuccess(String result, int id) {
				// Parent handling runs first. Only a reply whose status field is "0" moves on to
				// payment; any other status just closes the dialog and leaves the user on this
				// list.
				super.onSuccess(result, id);
				String status = JSON.parseObject(result).getString("status");
				if ("0".equals(status)) {
					// The reply's value field is passed to the payment screen as a string extra,
					// along with the entry's doctor name. Finishing the host then takes the
					// schedule screen off the back stack.
					Intent i  = new Intent(mContext, ConsultFeesPayActivity.class);
                                        i.putExtra("value", JSON.parseObject(result).getString("value"));
                                        i.putExtra("specialistName",listBean.getDoctorName());
                                        mContext.startActivity(i);
                                        ((SpecialistOrderActivity) mContext).finish();
				}
				CommonProgressDialog.close();
			}

			@Override
			public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
				// Closes the dialog before the parent's error handling runs, and passes the
				// parent's return value through unchanged.
				CommonProgressDialog.close();
				return super.onError(call, e, errorMessage, errorType, id);
			}
		});
	}
}
