/*
 * Builds the home screen as one RecyclerView whose MainAdapter reads three lists: the top banners,
 * the gene screening and insurance banners, and the user's medical records. The view is inflated
 * once and then reused. On that first pass the fragment registers with EventBus and fires three
 * independent POST requests; each callback refills its own list and redraws the whole adapter. A
 * login reloads the records and resumes the action that needed it, and a logout empties the
 * records. Registration lasts until onDestroy rather than onDestroyView, so events still arrive
 * while the view is detached.
 */
package com.briroza.rongyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ChooseEntityActivity;
import com.briroza.rongyi.activity.DrugSearchActivity;
import com.briroza.rongyi.activity.QuickInquiryActivity;
import com.briroza.rongyi.adapter.MainAdapter;
import com.briroza.rongyi.base.RongyYiFragment;
import com.briroza.rongyi.bean.MainBanner;
import com.briroza.rongyi.bean.MedicalRecord;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * The three lists are handed to MainAdapter once and only refilled afterwards, because the
 * adapter's holders keep the same list instances.
 */
public class MainFragment extends RongyYiFragment {

    /**
     * Cached root view; onCreateView returns this same instance on every call, so the adapter and
     * the lists outlive view recreation.
     */
    private View view;
    private RecyclerView recyclerView;
    private MainAdapter mainAdapter;

    private List<MainBanner> bannerList = new ArrayList<>();
    private List<MainBanner> geneList = new ArrayList<>();
    private List<MedicalRecord> medicalRecordList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call sets up the list, registers with EventBus and sends the requests;
        // skipping this later keeps register from running twice on the same subscriber, which
        // EventBus rejects with an exception.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mainAdapter = new MainAdapter(getActivity(), bannerList, geneList, medicalRecordList);
            recyclerView.setAdapter(mainAdapter);
            EventBus.getDefault().register(this);
            getBanner();
            getGeneBanner();
            getMedicalRecord();
        }
        // A reused view may still be attached to the container from the previous pass, and a view
        // can have only one parent, so it is detached here before being returned and added again.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取banner图
     */
    private void getBanner() {
        MTHttp.post(CommonUrl.MAIN_BANNER, new JSONObject().toString(), new ResultCallback(getActivity(), false) {
            @Override
            public void onRYSuccess(String value) {
                // Clearing before adding makes a repeated success replace the banners instead of
                // appending to them; a null value leaves the list empty and the section redraws
                // empty.
                bannerList.clear();
                if (value != null) {
                    bannerList.addAll(JSON.parseArray(value, MainBanner.class));
                }
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 基因筛查、保险
     */
    private void getGeneBanner() {
        MTHttp.post(CommonUrl.MEDICAL_RECORD_BANNER, new JSONObject().toString(), new ResultCallback(getActivity(), false) {
            @Override
            public void onRYSuccess(String value) {
                geneList.clear();
                if (value != null) {
                    geneList.addAll(JSON.parseArray(value, MainBanner.class));
                }
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 我的病历: asked for only when logged in; otherwise the cards show just the add page.
     */
    private void getMedicalRecord() {
        // With no login, no request is sent and the record list keeps what it holds; onLoginEvent
        // calls this method again once the user logs in.
        if (!UserUtil.isLogined(getActivity())) {
            return;
        }
        MTHttp.post(CommonUrl.GETHOMEMYMEDICALRECORD, new JSONObject().toString(), new ResultCallback(getActivity(), false) {
            @Override
            public void onRYSuccess(String value) {
                medicalRecordList.clear();
                if (value != null) {
                    medicalRecordList.addAll(JSON.parseArray(value, MedicalRecord.class));
                }
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * After a login the records are reloaded and the step that asked for the login goes on: the
     * operation buttons send "normal" (drug search) and "quick" (quick inquiry), the add-record
     * page sends "add_new_disease".
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // The records are reloaded whatever the request code is; a null or unknown code does only
        // this reload.
        getMedicalRecord();
        String requestCode = event.getRequestCode();
        if (LoginEvent.CODE_NORMAL.equals(requestCode)) {
            startActivity(new Intent(getActivity(), DrugSearchActivity.class));
        } else if (LoginEvent.CODE_QUICK.equals(requestCode)) {
            startActivity(new Intent(getActivity(), QuickInquiryActivity.class));
        } else if (LoginEvent.CODE_ADD_NEW_DISEASE.equals(requestCode)) {
            User user = UserUtil.getUser(getActivity());
            // If no user is stored, the check is skipped and ChooseEntityActivity opens directly;
            // a user whose approvedStatus is anything other than "2" gets the name-authentication
            // dialog instead.
            if (user != null && !user.getApprovedStatus().equals("2")) {
                NameAuthUtil.showDialog(getActivity());
            } else {
                startActivity(new Intent(getActivity(), ChooseEntityActivity.class));
            }
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        // Only the records are dropped; both banner lists stay as they are.
        medicalRecordList.clear();
        mainAdapter.notifyDataSetChanged();
    }
}
