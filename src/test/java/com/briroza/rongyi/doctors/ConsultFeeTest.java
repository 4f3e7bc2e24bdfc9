/*
 * Tests quick-inquiry booking and the consultation fee screen against the server that
 * StandInServer resets before each test. setUp logs in one fixed phone number. open launches
 * ConsultFeesPayActivity for a booking and waits for it to finish loading. pay presses pay, takes
 * the Ping++ request the screen started for a result, optionally settles the charge on the server
 * and then returns RESULT_OK. Which view and next screen follow depend on whether the charge was
 * settled and whether a specialist name was passed. The last three tests check the screen's
 * behaviour after a logout and after a failed points request.
 */
package com.briroza.rongyi.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.ConsultFeesPayActivity;
import com.briroza.rongyi.activity.MyAppointmentActivity;
import com.briroza.rongyi.activity.NameAuthActivity;
import com.briroza.rongyi.activity.NormalInquiryActivity;
import com.briroza.rongyi.activity.QueueUpActivity;
import com.briroza.rongyi.activity.QuickInquiryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.Account;
import standin.DoctorApi;
import standin.StandInServer;
import standin.Wait;

/** Quick inquiry booking and paying the consultation fee (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class ConsultFeeTest {
    private static final String PHONE = "13800000001";
    private Account user;

    @Before
    public void setUp() {
        // reset restores the initial data, so the 120 points spent in one test are available again
        // in the next.
        StandInServer.start().reset();
        user = TestSession.login(PHONE);
    }

    @Test
    public void quickInquiryBooksThePassedRecordsDiseaseAndGoesToPayment() {
        QuickInquiryActivity a = Robolectric.buildActivity(QuickInquiryActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list_choose_entity);
        // The passed record of disease 1 comes first (pre-checked), then the rest of the dictionary.
        Wait.until(() -> a.findViewById(R.id.medical_record2).getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() == 4);
        // The row is built straight from the adapter, so it can be checked without a layout pass.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("慢性肾功能衰竭", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.choose)).isChecked());

        // The booking is created on the server before the payment screen opens, so
        // bookings(user.id) holds it at index 0.
        a.findViewById(R.id.start_consult).performClick();
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ConsultFeesPayActivity.class.getName(), pay.getComponent().getClassName());
        // Status "2" is the unpaid state: it is unchanged after a failed payment and becomes "0"
        // once a quick inquiry is settled.
        JSONObject booking = DoctorApi.bookings(user.id).get(0);
        assertEquals(booking.getString("id"), pay.getStringExtra("value"));
        assertEquals("1", booking.getString("type"));
        assertEquals("1", booking.getString("entity"));
        assertEquals("2", booking.getString("status"));
    }

    /**
     * A null specialistName takes the quick-inquiry route after payment (QueueUpActivity); a name
     * leads to MyAppointmentActivity instead.
     */
    private ConsultFeesPayActivity open(String bookingId, String specialistName) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ConsultFeesPayActivity.class)
                .putExtra("value", bookingId).putExtra("specialistName", specialistName);
        ConsultFeesPayActivity a = Robolectric.buildActivity(ConsultFeesPayActivity.class, in).setup().get();
        // The checked box shows that startup loading is done, so the fee and points texts are
        // already set.
        Wait.until(() -> ((CheckBox) a.findViewById(R.id.ck_ali)).isChecked());
        return a;
    }

    /** Pays with the pre-checked Ping++ channel; settles the charge first when paid is set. */
    private void pay(ConsultFeesPayActivity a, String bookingId, boolean paid) {
        a.findViewById(R.id.pay).performClick();
        // Ping++ is started for a result, so the for-result queue is polled rather than the plain
        // started-activity queue.
        Wait.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPingpp = shadowOf(a).getNextStartedActivityForResult();
        // Reads the charge the screen created on the server to check the channel it sent.
        JSONObject charge = DoctorApi.charge(bookingId);
        assertEquals("alipay", charge.getString("channel"));
        // The charge is settled before the result comes back, which is what lets the screen show
        // success; an unsettled charge leads to the failure view.
        if (paid) {
            assertTrue(DoctorApi.settle(bookingId));
        }
        // RESULT_OK is delivered in both cases, so the two outcomes differ only in the server's
        // charge state.
        shadowOf(a).receiveResult(toPingpp.intent, Activity.RESULT_OK, new Intent());
        // Lets the result handling and the work it posts run on the main looper.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void theFeeScreenOffersTheUsersOwnPointsAndASettledChargeSpendsThem() {
        String id = DoctorApi.bookQuick(user, "1");
        ConsultFeesPayActivity a = open(id, null);
        // A new user has 120 points (MineApi), 1.20 yuan of the 20.00 fee.
        assertEquals("可用积分120，可抵扣1.20元", ((TextView) a.findViewById(R.id.t6)).getText().toString());
        ((CheckBox) a.findViewById(R.id.score)).setChecked(true);
        // 20.00 minus the 1.20 from 120 points gives 18.80; spaces are removed so the check
        // ignores spacing in the price text.
        assertEquals("¥18.80", ((TextView) a.findViewById(R.id.fee)).getText().toString().replace(" ", ""));
        pay(a, id, true);
        // A second booking by the same user shows 0 points, proving the settled charge spent all
        // 120.
        ConsultFeesPayActivity next = open(DoctorApi.bookQuick(user, "2"), null);
        assertEquals("可用积分0，可抵扣0.00元", ((TextView) next.findViewById(R.id.t6)).getText().toString());
    }

    @Test
    public void anUnpaidChargeShowsTheFailureViewWithRepay() {
        String id = DoctorApi.bookQuick(user, "1");
        ConsultFeesPayActivity a = open(id, null);
        // With points not ticked, the full 20.00 is charged.
        assertEquals("¥20.00", ((TextView) a.findViewById(R.id.fee)).getText().toString().replace(" ", ""));
        pay(a, id, false);
        Wait.until(() -> a.findViewById(R.id.rl_fail).getVisibility() == View.VISIBLE);
        // The failed payment leaves the booking at status "2", the value it had straight after
        // booking.
        assertEquals("2", DoctorApi.bookings(user.id).get(0).getString("status"));

        // Repay hides the failure view at once, with no wait, so the user can pay again.
        a.findViewById(R.id.repay).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_fail).getVisibility());
    }

    @Test
    public void aSettledQuickInquiryGoesToTheWaitingRoom() {
        String id = DoctorApi.bookQuick(user, "1");
        ConsultFeesPayActivity a = open(id, null);
        pay(a, id, true);
        Wait.until(() -> a.findViewById(R.id.rl_suc).getVisibility() == View.VISIBLE);
        // Idling 500 ms runs work posted after the success view appears, before the started
        // activity is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(QueueUpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A settled quick inquiry moves from status "2" to "0".
        assertEquals("0", DoctorApi.bookings(user.id).get(0).getString("status"));
    }

    @Test
    public void aSettledSpecialistBookingGoesToMyAppointments() {
        String id = DoctorApi.bookQuick(user, "1");
        ConsultFeesPayActivity a = open(id, "王建国");
        pay(a, id, true);
        Wait.until(() -> a.findViewById(R.id.rl_suc).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("page"));
    }

    @Test
    public void theNormalInquiryScreenResumesAfterALogout() {
        // setup reaches resumed while logged in; after logout a pause and resume cycle runs, and a
        // tap on patient_info must then open NameAuthActivity.
        ActivityController<NormalInquiryActivity> c = Robolectric.buildActivity(NormalInquiryActivity.class).setup();
        TestSession.logout();
        c.pause().resume();
        c.get().findViewById(R.id.patient_info).performClick();
        assertEquals(NameAuthActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsTickedWhenTheFeeFailedToLoadChangeNothing() {
        // down(..., true) makes the points endpoint fail, so the fee never gets its points data;
        // ticking points must then leave the fee text as it was.
        StandInServer.get().down("/patientIntegral/getAdviceIntegral", true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ConsultFeesPayActivity.class)
                .putExtra("value", DoctorApi.bookQuick(user, "1"));
        ConsultFeesPayActivity a = Robolectric.buildActivity(ConsultFeesPayActivity.class, in).setup().get();
        // The progress dialog closing marks the end of the failed request.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        String fee = ((TextView) a.findViewById(R.id.fee)).getText().toString();
        a.findViewById(R.id.score).performClick();
        assertEquals(fee, ((TextView) a.findViewById(R.id.fee)).getText().toString());
    }

    @Test
    public void theFeeScreenOfAnExpiredLoginIsNotLeftBlocked() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ConsultFeesPayActivity.class)
                .putExtra("value", DoctorApi.bookQuick(user, "1"));
        // The booking is made while still logged in, since bookQuick needs the user; logout
        // happens only before the screen starts.
        TestSession.logout();
        Robolectric.buildActivity(ConsultFeesPayActivity.class, in).setup();
        // The first dialog is the progress one; the login dialog follows.
        Wait.until(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
    }
}
