package com.briroza.rongyi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.adapter.DoctorsAdapter;
import com.briroza.rongyi.base.RongyYiFragment;
import com.briroza.rongyi.bean.EntityStatusObject;
import com.briroza.rongyi.bean.FindDoctorObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.briroza.rongyi.widget.RongYiTitle;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.ixvenor.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.ixvenor.library.widget.pulltorefresh.XListView;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 找医生
 */
public class DoctorFragment extends RongyYiFragment  implements OnPullToRefreshListener {

    private int pageNo = 1;
    private int pageSize = 5;
    private RongYiTitle mTitleBar;
    private XListView doctors;
    private DoctorsAdapter mAdapter;
    private List<FindDoctorObject.ValueBean.ListBean> list = new ArrayList<>();
    private View view;
    private List<EntityStatusObject.ValueBean> entityStatuses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached so that recreating the view does not reload data. It must be
        // detached from its old parent before it is returned again, or adding it fails.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_doctor,container,false);
            initView();
            initListView();
            initBingLi();
            initData();
        }
        ViewGroup p = (ViewGroup)view.getParent();
        if(p!=null){
            p.removeView(view);
        }
        return view;
    }
    private void initView() {
        mTitleBar = (RongYiTitle) view.findViewById(R.id.titlebar);
        mTitleBar.setTitleText(getString(R.string.find_doctor));
        mTitleBar.hideLeft();
    }
    private void initListView() {
        doctors = (XListView)view.findViewById(R.id.doctors);
        mAdapter = new DoctorsAdapter(getActivity(),this);
        doctors.setAdapter(mAdapter);
        doctors.setOnPullToRefreshListener(this);
    }

    private void initData() {
        JSONObject obj = new JSONObject();

        obj.put("pageNo",pageNo);
        obj.put("pageSize",pageSize);
        // Only one page is fetched per call. pageNo decides whether the list is replaced (page 1)
        // or appended to.
        MTHttp.post(CommonUrl.GETDOCTORLIST, obj.toString(), new ResultCallback(getActivity(), true){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(DoctorFragment.this.getContext(), true);
            }

            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                FindDoctorObject obj = new Gson().fromJson(result,FindDoctorObject.class);
                // A refused or empty reply has no value; super.onSuccess has already reported it.
                if(obj == null || obj.getValue() == null) return;
                // After a refresh sets pageNo back to 1, the old items are cleared so that results
                // are not duplicated.
                if(pageNo == 1){
                    list.clear();
                }
                list.addAll(obj.getValue().getList());
               // When the server count is reached, load-more is turned off; a refresh turns it
               // back on.
               if(obj.getValue().getCount() <= list.size()){
                   doctors.setPullLoadEnable(false);//是否显示
               }
               if(list.size() == 0){
                   doctors.setEmptyState();
               }
                mAdapter.setData(list);
                doctors.stopLoadMore();
                doctors.stopRefresh();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                CommonProgressDialog.close();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                // The dialog is closed here as well, because onAfter is not relied on after an
                // error. A failed load-more gives its page back, so the next one asks for it again.
                if(pageNo > 1) pageNo--;
                doctors.stopLoadMore();
                doctors.stopRefresh();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }
    @Override
    public void onRefresh() {
        pageNo = 1;
        doctors.setPullLoadEnable(true);
        initData();
        // A refresh also reloads the record statuses that checkBingLi uses.
        initBingLi();
    }
    @Override
    public void onLoadMore() {
        // pageNo is incremented before the request; a failed load-more rolls it back in onError.
        pageNo ++;
        initData();
    }



    private void initBingLi() {
        JSONObject obj = new JSONObject();
        // This uses QalService.context instead of the activity. Results are stored in entityStatuses
        // only and are not shown directly.
        MTHttp.post(CommonUrl.GETHOMEMYMEDICALRECORD, obj.toString(), new ResultCallback(QalService.context, true) {
            @Override
            public void onSuccess(String result, int id) {
                Gson gson = new Gson();
                EntityStatusObject entityStatusObject = gson.fromJson(result, EntityStatusObject.class);
                entityStatuses = entityStatusObject.getValue();
            }
        });
    }

    /**
     * 根据传入的entity判断有没有达人病例
     * 先判断是否过审,在判断是否审核中
     * @param entityValue
     * @return 没有返回"0" 审核中返回"1" 已经过审返回 "2"
     */
    public String checkBingLi(String entityValue) {
        // Until initBingLi has returned, entityStatuses is null and every entity reports "0". A
        // passed record takes priority over one under review.
        if(entityStatuses != null && entityStatuses.size() > 0) {
            for(EntityStatusObject.ValueBean entityStatus:entityStatuses){
                // entityValue must not be null.
                if(entityValue.equals(entityStatus.getEntity())){
                    if(entityStatus.getHasPassedNo()>0){
                        return "2";
                    }else if(entityStatus.getInReviewNo()>0){
                        return "1";
                    }
                }
            }
            return "0";
        }else{
            return "0";
        }
    }
}
