package com.briroza.rongyi.order;

import static com.briroza.rongyi.order.OrderScreens.open;
import static com.briroza.rongyi.order.OrderScreens.row;
import static com.briroza.rongyi.order.OrderScreens.rows;
import static com.briroza.rongyi.order.OrderScreens.tab;
import static com.briroza.rongyi.order.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.CompleteOrderActivity;
import com.briroza.rongyi.activity.ExpirationCommittedOrderActivity;
import com.briroza.rongyi.activity.ExpirationUncommittedOrderActivity;
import com.briroza.rongyi.activity.OngoingOrderActivity;
import com.briroza.rongyi.activity.PrescriptionOrderCommitActivity;
import com.briroza.rongyi.activity.UnpaidOrderActivity;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;
import com.briroza.rongyi.fragment.OrderAllFragment;
import com.briroza.rongyi.fragment.OrderFragment;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.OrderApi;
import standin.StandInServer;
import standin.Wait;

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
        // 全部 lists 6 orders: 2 in tab 1, 1 in tab 2, 1 in tab 3 and 2 in tab 4, so 2 + 1 + 1 + 2 =
        // 6.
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
        // The event is posted on this thread, and the list empties at once without a wait.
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
        // Each entry is the row count of the matching detail screen in screens.
        int[] detailRows = {4, 3, 3, 3, 3, 2};
        for (int i = 0; i < screens.length; i++) {
            row(all, i).performClick();
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) screens[i]);
            rows(detail.getWindow().getDecorView(), R.id.rv, detailRows[i]);
            // Rows 4 and 5 are the expired orders.
            if (i >= 4) {
                // Expired orders cannot be paid.
                assertFalse(detail.findViewById(R.id.btn_pay).isEnabled());
            }
        }
    }

    /** The main screen's order tab: the page of 全部 in its pager. */
    private static final String ALL_PAGE = "android:switcher:" + R.id.vp + ":0";

    /** Gives the user n more orders to fill in, listed first in 全部 (10 a page). */
    private static void prescribe(int n) {
        Account user = StandInServer.get().accounts().byPhone("13700000001");
        JSONArray drugs = JSON.parseArray("[{\"genericName\":\"阿莫西林\",\"tradeName\":\"阿莫仙\",\"priceFull\":\"12.50\"}]");
        for (int i = 0; i < n; i++) {
            StandInServer.get().module(OrderApi.class).prescribe(user, drugs);
        }
    }

    /** 全部 pages on: a load-more that failed asks for its page again, and an update reloads from page 1. */
    @Test
    public void aFailedLoadMoreAsksForItsPageAgainAndAnUpdateStartsAtTheFirstPage() {
        // The 9 new orders and the 6 existing ones make 15. Page 1 holds 10 and page 2 the other
        // 5.
        prescribe(9);
        PullLoadMoreRecyclerView all = tab(0, 10);
        // If the page counter moved on after the failure, the retry would ask for page 3 and the
        // list would stay at 10.
        StandInServer.get().down("/prescription/getMyPrescriptionOrderList", true);
        all.loadMore();
        Wait.until(() -> "网络请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.get().down("/prescription/getMyPrescriptionOrderList", false);
        all.loadMore();
        Wait.until(() -> all.getRecyclerView().getChildCount() == 15);

        EventBus.getDefault().post(new UpdateOrderListEvent());
        // An update drops page 2 and shows only the first 10 again.
        Wait.until(() -> all.getRecyclerView().getChildCount() == 10);
    }

    /** A tab that had loaded before a logout loads again when shown after the next login. */
    @Test
    public void aTabShownAfterLogoutAndLoginListsItsOrdersAgain() {
        PullLoadMoreRecyclerView unpaid = tab(1, 2);
        ViewPager pager = (ViewPager) ((Activity) unpaid.getContext()).findViewById(R.id.vp);
        // Both the session and the event change, because the list reacts to the events while
        // requests use the session.
        TestSession.logout();
        EventBus.getDefault().post(new LogoutEvent());
        TestSession.login("13700000001");
        EventBus.getDefault().post(new LoginEvent());
        // Paging away and back shows tab 1 again, which must load its orders anew.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        Wait.until(() -> unpaid.getRecyclerView().getChildCount() == 2);
    }

    /** The order tab of the main screen, in a new host after the last one had paged 全部 on, starts at its first page. */
    @Test
    public void theOrderTabOfANewHostStartsAtTheFirstPage() {
        prescribe(9);
        // A plain FragmentActivity is enough to host the order tab.
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        PullLoadMoreRecyclerView all = orderTab(first.get(), 10);
        all.loadMore();
        Wait.until(() -> all.getRecyclerView().getChildCount() == 15);
        Fragment gone = first.get().getSupportFragmentManager().findFragmentByTag(ALL_PAGE);
        // Destroying the first host must release its 全部 page.
        first.pause().stop().destroy();
        // The cache lets go of the gone host's list, whose views and adapter hold that activity.
        assertNotSame(gone, OrderAllFragment.create());

        ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The new host shows the first 10 rows, not the 15 the last host had paged to.
        orderTab(second.get(), 10);
        second.pause().stop().destroy();
    }

    private static PullLoadMoreRecyclerView orderTab(FragmentActivity host, int count) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderFragment()).commit();
        // The commit runs asynchronously, so the 全部 page appears only after the pager has created
        // it.
        Wait.until(() -> host.getSupportFragmentManager().findFragmentByTag(ALL_PAGE) != null);
        return rows(host.getSupportFragmentManager().findFragmentByTag(ALL_PAGE).getView(), R.id.rv_order, count);
    }
}
