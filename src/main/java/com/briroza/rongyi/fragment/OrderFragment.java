/*
 * Shows the order lists as five pages in a ViewPager, with a SlidingTabLayout strip above them.
 * The page titles come from the orders_status_str string array and the pages from
 * OrderPagerAdapter, which indexes both arrays by the same position, so the string array needs at
 * least five entries, in page order.
 */
package com.briroza.rongyi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briroza.rongyi.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 订单（底部导航）：全部、待付款、进行中、已完成、已失效五个列表
 */
public class OrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp);
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab);
        // The support manager of the host activity holds the pages (the framework's child manager
        // is not a support one).
        viewPager.setAdapter(new OrderPagerAdapter(getActivity().getSupportFragmentManager(),
                getResources().getStringArray(R.array.orders_status_str), true));
        // Bound after setAdapter, because the tab strip reads its titles and tab count from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);
        return view;
    }

    /**
     * 五个订单列表页；useShared 为 true 时用各列表的 create() 单例，否则新建
     */
    public static class OrderPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private Fragment[] fragments;

        /**
         * The five fragment instances are created once here and held for the adapter's whole life;
         * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet
         * for that page.
         */
        public OrderPagerAdapter(FragmentManager fm, String[] titles, boolean useShared) {
            super(fm);
            this.titles = titles;
            if (useShared) {
                fragments = new Fragment[]{OrderAllFragment.create(), OrderUnpaidFragment.create(),
                        OrderOngoingFragment.create(), OrderCompleteFragment.create(), OrderExpirationFragment.create()};
            } else {
                fragments = new Fragment[]{new OrderAllFragment(), new OrderUnpaidFragment(),
                        new OrderOngoingFragment(), new OrderCompleteFragment(), new OrderExpirationFragment()};
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to 4, matching getCount, and getPageTitle indexes titles the
            // same way.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
