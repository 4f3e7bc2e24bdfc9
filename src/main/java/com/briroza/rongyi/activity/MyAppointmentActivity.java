/*
 * Shows the user's appointments in four tabs, each an AppointmentFragment filtered by a "type"
 * argument and displayed inside the container view. setUpView builds the tab entries from a string
 * array, creates the fragments and hands both to the tab layout; a non-empty "page" extra in the
 * intent opens the third tab. On every resume after the first, an AppointmenEvent is posted on the
 * EventBus.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.event.AppointmenEvent;
import com.briroza.rongyi.fragment.AppointmentFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 我的预约
 */
public class MyAppointmentActivity extends RongYiBaseActivity {
    CommonTabLayout tab;
    View container;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment allFragment;
    private Fragment payFragment;
    private Fragment waitFragment;
    private Fragment endFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed on, so the system restores none of the tabs' fragments
        // beside the four that setUpView adds.
        super.onCreate(null);
        setContentView(R.layout.activity_my_appoint);
        setUpView();
    }

    /**
     * Stops the first resume, right after creation, from posting the event.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstResume)
            EventBus.getDefault().post(new AppointmenEvent());
        isFirstResume = false;
    }

    private void setUpView() {
        tab = (CommonTabLayout) findViewById(R.id.tab);
        container = findViewById(R.id.container);
        // Tab titles are paired with fragments by index, so this array's order must match the
        // order in which fragments are added below.
        String[] tabArr = getResources().getStringArray(R.array.status_appointment);
        for (int i = 0; i < tabArr.length; i++) {
            mTabEntities.add(new TabEntity(tabArr[i]));
        }
        if (allFragment == null) {
            allFragment = new AppointmentFragment();
            Bundle bundle = new Bundle();
            // The empty type goes to the first tab; the other tabs get "0", "1" and "2".
            bundle.putString("type", "");
            allFragment.setArguments(bundle);
        }

        if (payFragment == null) {
            payFragment = new AppointmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            payFragment.setArguments(bundle);
        }

        if (waitFragment == null) {
            waitFragment = new AppointmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            waitFragment.setArguments(bundle);
        }

        if (endFragment == null) {
            endFragment = new AppointmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            endFragment.setArguments(bundle);
        }
        fragments.add(allFragment);
        fragments.add(payFragment);
        fragments.add(waitFragment);
        fragments.add(endFragment);


        // The tab layout shows the selected fragment inside R.id.container.
        tab.setTabData(mTabEntities, this, R.id.container, fragments);

        // Any non-empty "page" extra selects index 2, the fragment with type "1"; the extra's
        // value is not otherwise read.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("page"))) {
            tab.setCurrentTab(2);
        }
    }

    /**
     * Tab entry that carries only a title; both icon getters return 0.
     */
    class TabEntity implements CustomTabEntity, Serializable {
        private String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
