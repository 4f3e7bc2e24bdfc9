/*
 * Lists the user's appointments filtered by a status string from the fragment arguments. onCreate
 * reads the status, getAdapter builds one adapter over the inherited mdatas list with that status,
 * and sendRequest posts the paging fields plus the same status to the appointment URL, handing the
 * reply to the inherited resultHandler.
 */
package com.briroza.rongyi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.adapter.AppointmentAdapter;
import com.briroza.rongyi.base.AbsListFragment;
import com.briroza.rongyi.bean.MyAppointmentBean;
import com.briroza.rongyi.constant.CommonUrl;
import com.ixvenor.library.MTHttp;

public class AppointmentFragment extends AbsListFragment<MyAppointmentBean> {

    AppointmentAdapter adapter;

    /**
     * Stays empty when no "type" argument is given, and is then sent unchanged as
     * bookingOrderStatus.
     */
    String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            type = getArguments().getString("type","");
        }
    }
    /**
     * 直接return适配器
     *
     * @return
     */
    @Override
    protected BaseAdapter getAdapter() {
        // Created once, so repeated calls return the same adapter bound to mdatas.
        if (adapter == null) {
            adapter = new AppointmentAdapter(getActivity(), mdatas,type);
        }
        return adapter;

    }

    @Override
    protected void sendRequest() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", page);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("bookingOrderStatus",type);
        MTHttp.post(CommonUrl.MY_APPOINTMENT_URL, jsonObject.toString(), resultHandler);

    }

    /**
     * Row taps do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
