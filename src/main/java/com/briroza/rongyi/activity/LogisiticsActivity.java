/*
 * Builds one logistics page per sub-order id passed in the intent and shows them in a ViewPager
 * with a sliding tab strip. The id list alone decides how many pages exist, while the "num" extra
 * only decides whether the tab strip is visible, so the two extras are read separately and never
 * compared. Fragments and titles are built once in onCreate and kept in final lists, which the
 * anonymous adapter reads by position.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.fragment.LogisiticeFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息：extras "num"（快递子订单数）与 "orderIdList"（子订单 id），每个子订单一页
 */
public class LogisiticsActivity extends RongYiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisitics);
        initTitleBar(R.string.logistics_title);
        int num = getIntent().getIntExtra("num", 0);
        ArrayList<String> orderIdList = getIntent().getStringArrayListExtra("orderIdList");

        final List<LogisiticeFragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // A missing "orderIdList" extra ends the loop at once, leaving zero pages and an empty
        // pager.
        for (int i = 0; orderIdList != null && i < orderIdList.size(); i++) {
            LogisiticeFragment fragment = new LogisiticeFragment();
            // The order id goes straight into the fragment's public field before the fragment is
            // added, so each page knows its sub-order.
            fragment.orderId = orderIdList.get(i);
            fragments.add(fragment);
            // Titles count from one: the third id, at index 2, gets format argument 3.
            titles.add(getString(R.string.logistics_package, i + 1));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setViewPager(viewPager);
        // Tabs only when more than one parcel is shipped.
        tabLayout.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
    }
}
