package com.briroza.rongyi.order;

import static com.briroza.rongyi.order.OrderScreens.open;
import static com.briroza.rongyi.order.OrderScreens.row;
import static com.briroza.rongyi.order.OrderScreens.rows;
import static com.briroza.rongyi.order.OrderScreens.tab;
import static com.briroza.rongyi.order.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.CompleteOrderActivity;
import com.briroza.rongyi.activity.ExpirationCommittedOrderActivity;
import com.briroza.rongyi.activity.ExpirationUncommittedOrderActivity;
import com.briroza.rongyi.activity.OngoingOrderActivity;
import com.briroza.rongyi.activity.PrescriptionOrderCommitActivity;
import com.briroza.rongyi.activity.UnpaidOrderActivity;
import com.briroza.rongyi.event.LogoutEvent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** My Orders: the five status tabs over the stand-in's orders, and each row's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderListTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
        TestSession.login("13700000001");
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatus() {
        int[] counts = {6, 2, 1, 1, 2};
        for (int index = 0; index < counts.length; index++) {
            tab(index, counts[index]);
        }
        // 待付款 holds a committed order (pay button) and one still to fill in (no pay button).
        PullLoadMoreRecyclerView unpaid = tab(1, 2);
        Activity a = (Activity) unpaid.getContext();
        assertEquals(a.getString(R.string.order_status_str_unpaid), text(row(unpaid, 0), R.id.tv_order_status));
        assertEquals(View.VISIBLE, row(unpaid, 0).findViewById(R.id.layout_pay).getVisibility());
        assertTrue(text(row(unpaid, 0), R.id.tv_pay_price).contains("38.00"));
        assertEquals(a.getString(R.string.order_status_str_uncommitted), text(row(unpaid, 1), R.id.tv_order_status));
        assertEquals(View.GONE, row(unpaid, 1).findViewById(R.id.layout_pay).getVisibility());
        // The title bar keeps to its 48dp: the first row lies below it, inside the window.
        int[] at = new int[2];
        row(unpaid, 0).getLocationInWindow(at);
        assertTrue(at[1] >= a.findViewById(R.id.titlebar).getBottom());
        assertTrue(row(unpaid, 0).getHeight() > 0
                && at[1] + row(unpaid, 0).getHeight() <= a.getWindow().getDecorView().getHeight());
    }

    @Test
    public void logoutEmptiesTheListAndShowsTheEmptyView() {
        PullLoadMoreRecyclerView complete = tab(3, 1);
        EventBus.getDefault().post(new LogoutEvent());
        assertEquals(0, complete.getRecyclerView().getChildCount());
        assertTrue(OrderScreens.shows(complete, "暂无订单"));
    }

    @Test
    public void aRowOpensTheDetailScreenOfItsStatus() {
        PullLoadMoreRecyclerView all = tab(0, 6);
        // Newest first: ongoing, unpaid, to fill in, complete, expired committed, expired uncommitted.
        Class<?>[] screens = {OngoingOrderActivity.class, UnpaidOrderActivity.class, PrescriptionOrderCommitActivity.class,
                CompleteOrderActivity.class, ExpirationCommittedOrderActivity.class, ExpirationUncommittedOrderActivity.class};
        int[] detailRows = {4, 3, 3, 3, 3, 2};
        for (int i = 0; i < screens.length; i++) {
            row(all, i).performClick();
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) screens[i]);
            rows(detail.getWindow().getDecorView(), R.id.rv, detailRows[i]);
            if (i >= 4) {
                // Expired orders cannot be paid.
                assertFalse(detail.findViewById(R.id.btn_pay).isEnabled());
            }
        }
    }
}
