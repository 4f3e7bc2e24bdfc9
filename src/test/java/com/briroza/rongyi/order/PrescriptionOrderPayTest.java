/*
 * Drives the prescription-order pay screen under Robolectric against the StandInServer. One test
 * checks the payment-method list and the other the whole pay flow that starts from an unpaid
 * order. Each test starts from a reset server and a session logged in as 13700000003, and tearDown
 * puts Pingpp's test answer back to unpaid. payOnce is the step both pay attempts share: it clicks
 * confirm, opens the PaymentActivity that confirm started, lets the caller act while it is open,
 * hands its result back to the pay screen and then advances the main looper. The second test calls
 * it twice, first with the unpaid answer and then, after repay, with the paid answer.
 */
package com.briroza.rongyi.order;

import static com.briroza.rongyi.order.OrderScreens.open;
import static com.briroza.rongyi.order.OrderScreens.row;
import static com.briroza.rongyi.order.OrderScreens.rows;
import static com.briroza.rongyi.order.OrderScreens.started;
import static com.briroza.rongyi.order.OrderScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.OngoingOrderActivity;
import com.briroza.rongyi.activity.PrescriptionOrderPayActivity;
import com.briroza.rongyi.activity.UnpaidOrderActivity;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.DoctorApi;
import standin.StandInServer;
import standin.Wait;

/** Paying a committed order through Ping++: unpaid shows the failure view, settled pays and closes the unpaid detail. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderPayTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
        TestSession.login("13700000003");
    }

    @After
    public void tearDown() {
        // The second test sets answerPaidForTest(true) through a static call, so that setting
        // could otherwise reach the tests that run after it.
        Pingpp.answerPaidForTest(false);
    }

    /** Confirms with the default method (支付宝), returns from Ping++ and lets the 3 s status check run. */
    private static void payOnce(PrescriptionOrderPayActivity pay, Runnable whilePaying) {
        pay.findViewById(R.id.btn_confirm).performClick();
        // Robolectric's receiveResult looks up the request code by this intent, so the result must
        // be sent with the very intent the pay screen started, not a new one.
        Intent request = started(PaymentActivity.class);
        Activity provider = open(PaymentActivity.class, new Intent(request));
        whilePaying.run();
        shadowOf(pay).receiveResult(request, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        // The looper is advanced by hand so that tasks posted within the next 3 s run before
        // payOnce returns and the caller's Wait.until checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** With no balance its row is disabled; a row view recycled from it still selects 微信. */
    @Test
    public void aRowRecycledFromAnEmptyBalanceStillSelects() {
        // Set before the pay screen opens, so the balance it loads is zero.
        StandInServer.get().accounts().byPhone("13700000003").profile.put("patientSurplusAmount", "0.00");
        PrescriptionOrder order = new PrescriptionOrder();
        order.setActualPayPrice("10.00");
        PrescriptionOrderPayActivity pay = open(PrescriptionOrderPayActivity.class, new Intent().putExtra("order", order));
        ListView payments = (ListView) pay.findViewById(R.id.lv_payments);
        Wait.until(() -> payments.getAdapter().getCount() == 3);
        // A null convertView makes the adapter inflate a fresh view for position 2, the balance
        // row.
        View row = payments.getAdapter().getView(2, null, payments);
        assertFalse(row.findViewById(R.id.cb).isEnabled());
        // Passing row as convertView asks the adapter to bind position 1 into the view just made
        // for the disabled row, and the assertion reads row, so it passes only if the adapter
        // reuses that view.
        payments.getAdapter().getView(1, row, payments).findViewById(R.id.layout).performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void unpaidShowsTheFailureViewAndASettledPaymentClosesTheUnpaidOrder() {
        row(tab(1, 2), 0).performClick();
        UnpaidOrderActivity unpaid = open(UnpaidOrderActivity.class);
        rows(unpaid.getWindow().getDecorView(), R.id.rv, 3);
        unpaid.findViewById(R.id.btn_pay).performClick();
        Intent payIntent = started(PrescriptionOrderPayActivity.class);
        // The id is kept so the settlement and the extra of OngoingOrderActivity can be matched
        // against this order.
        String orderId = ((PrescriptionOrder) payIntent.getSerializableExtra("order")).getId();
        PrescriptionOrderPayActivity pay = open(PrescriptionOrderPayActivity.class, payIntent);
        ListView payments = (ListView) pay.findViewById(R.id.lv_payments);
        Wait.until(() -> payments.getAdapter().getCount() == 3);

        payOnce(pay, () -> { });
        // The first payment gets the unpaid answer, so the failure view must show and the unpaid
        // detail must stay open.
        Wait.until(() -> pay.findViewById(R.id.rl_fail).getVisibility() == View.VISIBLE);
        assertFalse(unpaid.isFinishing());

        pay.findViewById(R.id.repay).performClick();
        Pingpp.answerPaidForTest(true);
        // settle runs while PaymentActivity is open, before its result reaches the pay screen, so
        // the order is already settled on the server when the status check runs.
        payOnce(pay, () -> assertTrue(DoctorApi.settle(orderId)));
        Intent ongoing = started(OngoingOrderActivity.class);
        assertEquals(orderId, ongoing.getStringExtra("orderId"));
        assertTrue(unpaid.isFinishing());
        assertTrue(pay.isFinishing());
        tab(2, 2);
    }
}
