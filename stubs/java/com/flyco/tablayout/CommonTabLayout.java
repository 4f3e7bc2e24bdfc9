// Stand-in for FlycoTabLayout's CommonTabLayout, which no registry serves: a row of equal-width
// tabs (title, with the selected/unselected icon above it when not 0). With setTabData(tabs,
// activity, containerId, fragments) every fragment is added to the container once and only the
// current tab's fragment is shown; tapping a tab or setCurrentTab switches to it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Unlike FlycoTabLayout's CommonTabLayout, this stub draws no indicator, underline or divider and
 * reads none of the library's tl_ attributes from the layout XML.
 */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities = tabEntitys;
        this.fragments = fragments;
        this.fragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();
        currentTab = 0;
        buildTabs();
        showFragment(currentTab);
    }

    private void buildTabs() {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only switches the tab and its fragment. The library also reports taps
                    // through its tab-select listener (select and reselect), and this stub has no
                    // such listener.
                    setCurrentTab(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
        showFragment(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    private void showFragment(int index) {
        if (fragmentManager == null || fragments == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            CustomTabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
