/*
 * Shows the user's medical cases as swipeable tabs, one CaseFragment per entity type returned by
 * the server, plus an add button. setUpView finds the views, creates the empty adapter lists and
 * starts the entity-list request. Only a successful response fills caseTypeBeans and mFragments
 * together and then attaches the adapter to the pager and tabs. The add button checks the stored
 * user's approval status before opening entity selection.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.CaseTypeBean;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.fragment.CaseFragment;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Description: 我的病历
 */
public class MyCaseActivity extends RongYiBaseActivity {
    private ViewPager vp;
    private View body;
    private SlidingTabLayout tab;
    /**
     * The adapter reads mFragments for pages and caseTypeBeans for titles at the same index, so
     * the two lists must stay the same length and order.
     */
    private MyPagerAdapter mAdapter;
    private ArrayList<CaseFragment> mFragments;

    private ArrayList<CaseTypeBean> caseTypeBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case);

        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setUpView() {
        body = findViewById(R.id.body);
        tab = (SlidingTabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mFragments = new ArrayList<>();
        caseTypeBeans = new ArrayList<>();
        getPatientEntityList();
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserUtil.getUser(context);
                // A user whose approved status is not "2" gets the name authentication dialog. A
                // null user goes straight to entity selection, and this screen then finishes.
                if (user != null && !user.getApprovedStatus().equals("2")) {
                    NameAuthUtil.showDialog(context);
                } else {
                    startActivity(new Intent(MyCaseActivity.this, ChooseEntityActivity.class));
                    finish();
                }
            }
        });
    }

    private void getPatientEntityList() {
        MTHttp.post(CommonUrl.PATIENT_ENTITY_LIST, "", new ResultCallback(MyCaseActivity.this) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog opened here is closed in onAfter.
                CommonProgressDialog.showProgressBar(MyCaseActivity.this, true);
            }

            @Override
            public void onRYSuccess(String response) {
                super.onRYSuccess(response);
                LogUtils.i("病历列表 " + response);
                if (!TextUtils.isEmpty(response)) {
                    // The body becomes visible for any non-empty response, even one that parses to
                    // no entries.
                    body.setVisibility(View.VISIBLE);
                    ArrayList<CaseTypeBean> datas = (ArrayList<CaseTypeBean>) JSON.parseArray(response,
                            CaseTypeBean.class);
                    // A null or empty list leaves the pager without an adapter, so no tabs are
                    // shown.
                    if (datas != null && datas.size() > 0) {
                        caseTypeBeans.clear();
                        caseTypeBeans.addAll(datas);
                        for (int i = 0; i < caseTypeBeans.size(); i++) {
                            CaseTypeBean casetype = caseTypeBeans.get(i);
                            CaseFragment fragment = new CaseFragment();
                            Bundle bundle = new Bundle();
                            // Each fragment gets its own entity type as the "caseTypeBean"
                            // argument.
                            bundle.putSerializable("caseTypeBean", casetype);
                            fragment.setArguments(bundle);
                            mFragments.add(fragment);
                        }
                        // The adapter is attached only after both lists are filled, since getCount
                        // and getPageTitle read them.
                        vp.setAdapter(mAdapter);
                        tab.setViewPager(vp);
                    }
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
     * Pager adapter that returns fragments from the list built in onRYSuccess.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return caseTypeBeans.get(position).getEntityName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


}
