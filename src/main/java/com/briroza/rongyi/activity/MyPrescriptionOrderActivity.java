package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.fragment.OrderFragment;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 我的订单：extra "index" 0..4 选中 全部、待付款、进行中、已完成、已失效
 */
public class MyPrescriptionOrderActivity extends RongYiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prescription_order);
        initTitleBar(R.string.my_prescription_order);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        // The order tab of the main screen may hold the shared list instances, so this screen
        // keeps its own.
        viewPager.setAdapter(new OrderFragment.OrderPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.orders_status_str), false));
        tabLayout.setViewPager(viewPager);
        // Set after the tabs are bound, so the tab indicator follows. With no "index" extra, 0
        // (全部) is selected.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
