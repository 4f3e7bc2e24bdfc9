/*
 * Robolectric tests for a prescription order from the unpaid tab onward: the commit screen, the
 * confirm screen, payment and delivery details, run against StandInServer. Screens are opened by
 * waiting for each started intent with OrderScreens and building that activity. Results of pick
 * screens are handed back by hand through receiveResult. The test subscribes to the default
 * EventBus for PayEvent, UpdateOrderListEvent and SubscriberExceptionEvent, gathering them in one
 * ordered list that tests clear before the step they check. Ping++ answers through
 * Pingpp.answerPaidForTest, a static switch that tearDown resets to unpaid.
 */
package com.briroza.rongyi.order;

import static com.briroza.rongyi.order.OrderScreens.clickText;
import static com.briroza.rongyi.order.OrderScreens.open;
import static com.briroza.rongyi.order.OrderScreens.row;
import static com.briroza.rongyi.order.OrderScreens.rows;
import static com.briroza.rongyi.order.OrderScreens.started;
import static com.briroza.rongyi.order.OrderScreens.tab;
import static com.briroza.rongyi.order.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.LogisiticsActivity;
import com.briroza.rongyi.activity.OngoingOrderActivity;
import com.briroza.rongyi.activity.PrescriptionOrderCommitActivity;
import com.briroza.rongyi.activity.PrescriptionOrderConfirmOfflineActivity;
import com.briroza.rongyi.activity.PrescriptionOrderConfirmOnlineActivity;
import com.briroza.rongyi.activity.PrescriptionOrderConfirmSuccessOfflineActivity;
import com.briroza.rongyi.activity.PrescriptionOrderConfirmSuccessOnlineActivity;
import com.briroza.rongyi.activity.SelectAddressActivity;
import com.briroza.rongyi.activity.SelectAgentActivity;
import com.briroza.rongyi.activity.UnpaidOrderActivity;
import com.briroza.rongyi.activity.ZsPayWebActivity;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.event.OrderConfirmSuccessEvent;
import com.briroza.rongyi.event.PayEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Account;
import standin.DoctorApi;
import standin.MineApi;
import standin.OrderApi;
import standin.StandInServer;
import standin.Wait;

/** Committing an order to fill in, confirming it in the store or online (balance, Ping++), and logistics. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderFlowTest {

    /**
     * The logged-in user's server account. Tests read and change its profile directly, for example
     * the pay password and the balance.
     */
    private Account account;
    /**
     * Kept in arrival order, so index 0 and 1 can be checked as "PayEvent, then
     * UpdateOrderListEvent".
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPay(PayEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onUpdate(UpdateOrderListEvent event) {
        events.add(event);
    }

    /** A subscriber that threw: EventBus catches it and posts this. */
    @Subscribe
    public void onSubscriberFailure(SubscriberExceptionEvent event) {
        // Collecting these makes a throwing app subscriber show up as an extra entry, which the
        // size checks then catch.
        events.add(event);
    }

    @Before
    public void setUp() {
        StandInServer.start().reset();
        account = TestSession.login("13700000002");
        // Registering after login keeps events from the login itself out of the list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // answerPaidForTest is static, so a test that switched it to paid would otherwise leave
        // later tests paid.
        Pingpp.answerPaidForTest(false);
    }

    /** The order still to fill in (second row of 待付款), opened on the commit screen. */
    private static PullLoadMoreRecyclerView commitScreen() {
        // Tab 1 lists two orders. Row 1 is the one still to fill in. Its commit screen shows three
        // rows: row 0 with the payment choice, rows 1 and 2 one per drugstore sub-order.
        row(tab(1, 2), 1).performClick();
        PrescriptionOrderCommitActivity commit = open(PrescriptionOrderCommitActivity.class);
        return rows(commit.getWindow().getDecorView(), R.id.rv, 3);
    }

    /** Answers the pick screen's first row to the screen that asked for it. */
    private static void pickFirst(Activity asker, Class<? extends Activity> picker) {
        Intent request = started(picker);
        // open calls setClassName on the intent it gets, so a copy is passed and request stays as
        // started, matching what receiveResult is given.
        Activity pick = open(picker, new Intent(request));
        ListView list = (ListView) pick.findViewById(R.id.lv);
        // The picker's list loads from the server, so it is empty at first.
        Wait.until(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        // The picker's result code and data are delivered to the asker as the reply to that
        // request.
        shadowOf(asker).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    private static void confirmDialog() {
        // The latest dialog's button labelled 确定 is clicked.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void inStoreCommitForcesPickupAndConfirmingOfflineMakesTheOrderOngoing() {
        PullLoadMoreRecyclerView list = commitScreen();
        // Paying in store turns off express on both sub-orders and selects pickup for each.
        row(list, 0).findViewById(R.id.btn_pay_offline).performClick();
        for (int i = 1; i <= 2; i++) {
            assertFalse(row(list, i).findViewById(R.id.btn_express).isEnabled());
            assertTrue(row(list, i).findViewById(R.id.btn_selfget).isSelected());
        }
        list.getRootView().findViewById(R.id.btn_confirm).performClick();
        confirmDialog();

        // After the dialog, the offline confirm screen is the one started. It needs an agent
        // picked before its confirm.
        PrescriptionOrderConfirmOfflineActivity offline = open(PrescriptionOrderConfirmOfflineActivity.class);
        offline.findViewById(R.id.layout_agent).performClick();
        pickFirst(offline, SelectAgentActivity.class);
        assertEquals("李四", text(offline.getWindow().getDecorView(), R.id.tv_agent_name));
        offline.findViewById(R.id.btn_confirm).performClick();

        PrescriptionOrderConfirmSuccessOfflineActivity success = open(PrescriptionOrderConfirmSuccessOfflineActivity.class);
        assertEquals("13900000002", text(success.getWindow().getDecorView(), R.id.tv_agent_phone));
        // One drugstore entry per sub-order.
        assertEquals(2, ((android.view.ViewGroup) success.findViewById(R.id.lv_drugstore)).getChildCount());
        assertTrue(offline.isFinishing());
        // The ongoing tab (index 2) then lists two orders, so the confirmed order has moved there.
        tab(2, 2);
    }

    @Test
    public void onlineCommitKeepsPickupOnlyDrugsInStoreThenThePayBalancePaysIt() {
        PullLoadMoreRecyclerView list = commitScreen();
        row(list, 0).findViewById(R.id.btn_pay_online).performClick();
        row(list, 1).findViewById(R.id.btn_express).performClick();
        // The second sub-order holds a drug that may only be picked up ("自提").
        assertFalse(row(list, 2).findViewById(R.id.btn_express).isEnabled());
        row(list, 2).findViewById(R.id.btn_selfget).performClick();
        // Drugs 100.00 plus the first express sub-order's freight 8.00.
        assertTrue(text(list.getRootView(), R.id.tv_amount).contains("108.00"));
        list.getRootView().findViewById(R.id.btn_confirm).performClick();
        confirmDialog();

        Intent confirmIntent = started(PrescriptionOrderConfirmOnlineActivity.class);
        // The order handed to the online confirm screen carries payFrom "0".
        assertEquals("0", ((PrescriptionOrder) confirmIntent.getSerializableExtra("order")).getPayFrom());
        PrescriptionOrderConfirmOnlineActivity online = open(PrescriptionOrderConfirmOnlineActivity.class, confirmIntent);
        ListView payments = (ListView) online.findViewById(R.id.lv_payments);
        // Three methods once the server's list has loaded. Index 2 is used as the balance below.
        Wait.until(() -> payments.getAdapter() != null && payments.getAdapter().getCount() == 3);
        online.findViewById(R.id.layout_address).performClick();
        pickFirst(online, SelectAddressActivity.class);
        assertEquals("北京市朝阳区建国路1号", text(online.getWindow().getDecorView(), R.id.tv_address));
        // The user's own points (a new user's 120 on MineApi), 1.20 yuan of the order, paid with.
        MineApi mine = StandInServer.get().module(MineApi.class);
        // 120 points shown as ¥1.20 means 100 points per yuan.
        Wait.until(() -> "可用120积分，抵扣¥1.20".equals(text(online.getWindow().getDecorView(), R.id.tv_integral)));
        ((CheckBox) online.findViewById(R.id.cb_integral)).setChecked(true);
        // The third method is the balance; un-ticking it leaves none, and confirming then asks for one.
        View balance = payments.getAdapter().getView(2, null, payments).findViewById(R.id.layout);
        // The first click picks the balance and the second clears it, so no method is chosen, as
        // the no_payment toast then shows.
        balance.performClick();
        balance.performClick();
        online.findViewById(R.id.btn_confirm).performClick();
        assertEquals(online.getString(R.string.no_payment), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debounce pass
        balance.performClick();
        online.findViewById(R.id.btn_confirm).performClick();

        // Waiting for a dialog holding tv_amount tells the pay dialog apart from any other dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // 108.00 less the 1.20 of points is 106.80.
        assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_amount).contains("106.80"));
        // Cleared here so only events from the payment attempts below are counted.
        events.clear();
        // No entry: a toast and no request (no progress dialog over the pay dialog).
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals(online.getString(R.string.balance_pay_pwd_hint), ShadowToast.getTextOfLatestToast());
        // No new dialog was shown over the pay dialog.
        assertSame(pay, ShadowDialog.getLatestDialog());
        // A wrong pay password: the server's message, the field cleared, nothing paid.
        account.profile.put("payPwd", "135790");
        EditText pwd = (EditText) pay.findViewById(R.id.et_pay_pwd);
        pwd.setText("000000");
        pay.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertEquals("", pwd.getText().toString());
        // After the wrong password, the balance is still 200.00, MineApi holds 0 points for the
        // account, and no event was posted.
        assertEquals("200.00", account.profile.getString("patientSurplusAmount"));
        assertEquals(0, mine.points(account));
        assertTrue(events.isEmpty());
        // The order still sits in the unpaid tab.
        tab(1, 2);
        pwd.setText("135790");
        pay.findViewById(R.id.btn_confirm).performClick();

        PrescriptionOrderConfirmSuccessOnlineActivity success = open(PrescriptionOrderConfirmSuccessOnlineActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.layout_receiver).getVisibility());
        String orderId = ((PrescriptionOrder) confirmIntent.getSerializableExtra("order")).getId();
        // The PayEvent names this order and comes before the list update.
        assertEquals(orderId, ((PayEvent) events.get(0)).getId());
        assertTrue(events.get(1) instanceof UpdateOrderListEvent);
        // 200.00 less 106.80 leaves 93.20.
        assertEquals("93.20", account.profile.getString("patientSurplusAmount"));
        // The ongoing tab now lists two orders.
        tab(2, 2);
    }

    /** Commits the order to fill in for online payment with pickup at both drugstores; answers the confirm screen's intent. */
    private static Intent commitOnlineWithPickup() {
        PullLoadMoreRecyclerView list = commitScreen();
        row(list, 0).findViewById(R.id.btn_pay_online).performClick();
        // Pickup at both sub-orders.
        row(list, 1).findViewById(R.id.btn_selfget).performClick();
        row(list, 2).findViewById(R.id.btn_selfget).performClick();
        list.getRootView().findViewById(R.id.btn_confirm).performClick();
        confirmDialog();
        // The started intent is returned unopened, so a caller can build the screen itself, as the
        // bank test does with its own controller.
        return started(PrescriptionOrderConfirmOnlineActivity.class);
    }

    @Test
    public void payingOnlineThroughPingppShowsTheFailureViewUntilTheChargeIsSettled() {
        Intent confirmIntent = commitOnlineWithPickup();
        String orderId = ((PrescriptionOrder) confirmIntent.getSerializableExtra("order")).getId();
        PrescriptionOrderConfirmOnlineActivity online = open(PrescriptionOrderConfirmOnlineActivity.class, confirmIntent);
        ListView payments = (ListView) online.findViewById(R.id.lv_payments);
        Wait.until(() -> payments.getAdapter() != null && payments.getAdapter().getCount() == 3);

        // The default method (支付宝) goes through Ping++, which answers unpaid.
        events.clear();
        // With the answer left unpaid, the status check after the return shows the failure view
        // and posts no event.
        payThroughPingpp(online, () -> { });
        Wait.until(() -> online.findViewById(R.id.rl_fail).getVisibility() == View.VISIBLE);
        assertTrue(events.isEmpty());

        // Repay hides the failure view before the next try.
        online.findViewById(R.id.repay).performClick();
        assertEquals(View.GONE, online.findViewById(R.id.rl_fail).getVisibility());
        Pingpp.answerPaidForTest(true);
        // The order is settled on the server while the payment screen is open, so the status check
        // after the return finds it paid. settle must return true.
        payThroughPingpp(online, () -> assertTrue(DoctorApi.settle(orderId)));
        Intent success = started(PrescriptionOrderConfirmSuccessOnlineActivity.class);
        assertEquals(orderId, ((PrescriptionOrder) success.getSerializableExtra("order")).getId());
        assertEquals(orderId, ((PayEvent) events.get(0)).getId());
        assertTrue(events.get(1) instanceof UpdateOrderListEvent);
        tab(2, 2);
    }

    /** Confirms, returns from Ping++ and lets the 3 s status check run. */
    private static void payThroughPingpp(Activity payer, Runnable whilePaying) {
        // Idling the main looper first lets the click debounce pass, so the confirm click is not
        // swallowed.
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debounce pass
        payer.findViewById(R.id.btn_confirm).performClick();
        Intent request = started(PaymentActivity.class);
        // A copy is passed for the same reason as in pickFirst: open rewrites the intent's class
        // name.
        Activity provider = open(PaymentActivity.class, new Intent(request));
        // Runs before the result is delivered, so server changes made here land before the app
        // checks the status.
        whilePaying.run();
        shadowOf(payer).receiveResult(request, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        // Advances the main looper by 3 seconds, so the delayed status check runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void aBankPaymentIsCheckedOnReturnAndNotAgainOnLaterResumes() {
        // A fourth method, with typeCode 3, is added to those the server offers. The list then
        // counts 4 and the new one is at index 3.
        StandInServer.get().module(OrderApi.class).offeredPayTypes().add(JSON.parseObject(
                "{\"typeCode\":3,\"typeName\":\"招商银行\",\"remarks\":\"cmb\",\"isDefault\":false,\"balance\":\"\"}"));
        ActivityController<PrescriptionOrderConfirmOnlineActivity> controller = Robolectric.buildActivity(
                PrescriptionOrderConfirmOnlineActivity.class, commitOnlineWithPickup()).setup();
        PrescriptionOrderConfirmOnlineActivity online = controller.get();
        ListView payments = (ListView) online.findViewById(R.id.lv_payments);
        Wait.until(() -> payments.getAdapter() != null && payments.getAdapter().getCount() == 4);
        payments.getAdapter().getView(3, null, payments).findViewById(R.id.layout).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debounce pass
        online.findViewById(R.id.btn_confirm).performClick();
        // Paying with it starts ZsPayWebActivity instead of Ping++.
        started(ZsPayWebActivity.class);

        // Back from the bank's page, unpaid: the status check shows the failure view.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Wait.until(() -> online.findViewById(R.id.rl_fail).getVisibility() == View.VISIBLE);
        online.findViewById(R.id.repay).performClick();
        // Leaving the screen and coming back checks nothing again.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Wait.settle();
        assertEquals(View.GONE, online.findViewById(R.id.rl_fail).getVisibility());
    }

    @Test
    public void aDetailThatDidNotLoadIgnoresPayConfirmAndPayEvents() {
        // An order the server no longer has: its detail answers an error and no order loads.
        Intent gone = new Intent().putExtra("orderNum", "RX20240101999");
        UnpaidOrderActivity unpaid = Robolectric.buildActivity(UnpaidOrderActivity.class, gone).setup().get();
        PrescriptionOrderCommitActivity commit = Robolectric.buildActivity(PrescriptionOrderCommitActivity.class, gone).setup().get();
        // Both screens have tried to load the missing order and got the error before events are
        // cleared.
        Wait.settle();
        events.clear();
        // Another order's events: only this test's own record of the PayEvent, no subscriber failed.
        EventBus.getDefault().post(new PayEvent("P9"));
        EventBus.getDefault().post(new OrderConfirmSuccessEvent("P9"));
        // One entry: the PayEvent this test recorded itself. So neither screen's subscriber threw,
        // and none posted an UpdateOrderListEvent.
        assertEquals(1, events.size());
        unpaid.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debounce pass
        commit.findViewById(R.id.btn_confirm).performClick();
        // Neither click started anything, since no order had loaded.
        assertNull(shadowOf(unpaid).getNextStartedActivity());
    }

    @Test
    public void anExpressSubOrderShowsItsLogistics() {
        // The ongoing tab holds one order. Its detail screen has four rows, and row 1 is the
        // express sub-order.
        row(tab(2, 1), 0).performClick();
        OngoingOrderActivity ongoing = open(OngoingOrderActivity.class);
        PullLoadMoreRecyclerView list = rows(ongoing.getWindow().getDecorView(), R.id.rv, 4);
        row(list, 1).findViewById(R.id.kuaidi).performClick();

        Intent intent = started(LogisiticsActivity.class);
        // The logistics intent carries num 1.
        assertEquals(1, intent.getIntExtra("num", 0));
        LogisiticsActivity logistics = open(LogisiticsActivity.class, intent);
        View page = logistics.getWindow().getDecorView();
        // The company line appears once the logistics data has loaded. The list then has two trace
        // entries.
        Wait.until(() -> OrderScreens.shows(page, "物流公司：顺丰速运"));
        assertEquals("快递单号：SF1234567890", text(page, R.id.order));
        assertEquals(2, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
    }
}
