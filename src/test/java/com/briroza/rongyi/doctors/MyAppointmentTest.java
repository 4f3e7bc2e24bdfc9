/*
 * Drives the appointment-list screen with Robolectric against a StandInServer that is reset before
 * each test. One test books three consultations in different states and opens the screen. It waits
 * until each tab's adapter holds its expected count, then checks that the unpaid row's button
 * starts payment for that booking. The other tests check that recreating the activity leaves four
 * tab containers, and that a refresh failing after the screen is destroyed ends on the reload
 * view. Tabs are read from the activity's private fragments field, so the tests depend on its
 * order: all bookings first, then unpaid, then waiting.
 */
package com.briroza.rongyi.doctors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.ConsultFeesPayActivity;
import com.briroza.rongyi.activity.MyAppointmentActivity;
import com.briroza.rongyi.fragment.AppointmentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.Account;
import standin.DoctorApi;
import standin.StandInServer;
import standin.Wait;

/** My Appointments lists the user's bookings per status tab (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentTest {

    @Before
    public void setUp() {
        // Both of the first two tests log in as 13800000003, so without the reset, bookings left
        // by one test would add rows to the counts checked in the other.
        StandInServer.start().reset();
    }

    @Test
    public void bookingsAreListedPerTab() {
        Account user = TestSession.login("13800000003");
        // Three bookings in three states: "1" is left unpaid, "2" is paid, and "3" is paid and
        // then given an empty record.
        String unpaid = DoctorApi.bookQuick(user, "1");
        DoctorApi.settle(DoctorApi.bookQuick(user, "2"));
        String ended = DoctorApi.bookQuick(user, "3");
        DoctorApi.settle(ended);
        DoctorApi.writeRecord(ended, new com.alibaba.fastjson.JSONObject());

        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyAppointmentActivity.class).putExtra("page", "1");
        MyAppointmentActivity a = Robolectric.buildActivity(MyAppointmentActivity.class, in).setup().get();
        // The field is read reflectively, so renaming fragments in the activity breaks this test
        // at run time, not at compile time.
        List<AppointmentFragment> tabs = ReflectionHelpers.getField(a, "fragments");
        // Tab 0 lists all three bookings; tabs 1, 2 and 3 each hold exactly one of them.
        int[] expected = {3, 1, 1, 1};
        for (int i = 0; i < 4; i++) {
            AppointmentFragment f = tabs.get(i);
            int n = expected[i];
            // Loads are asynchronous, so each tab is polled until its adapter exists and has n
            // rows. n is copied out of the array because the lambda can only capture effectively
            // final locals, and i changes.
            Wait.until(() -> f.getmAdapter() != null && f.getmAdapter().getCount() == n);
        }
        // "page" opens the waiting tab.
        assertEquals(false, tabs.get(2).isHidden());

        // The unpaid tab's row pays its booking.
        AppointmentFragment pay = tabs.get(1);
        ListView list = (ListView) pay.getView().findViewById(R.id.listView);
        // The row is built straight from the adapter, with the tab's ListView as parent, so it
        // doesn't depend on the list having laid out its children.
        View row = pay.getmAdapter().getView(0, null, list);
        TextView button = (TextView) row.findViewById(R.id.button);
        assertEquals("立即付款", button.getText().toString());
        button.performClick();
        // Robolectric records the intent instead of starting the payment screen; the shadow
        // returns the last one started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConsultFeesPayActivity.class.getName(), next.getComponent().getClassName());
        // "value" must equal the id bookQuick returned for booking "1", which ties the row to its
        // own booking.
        assertEquals(unpaid, next.getStringExtra("value"));
        assertEquals("等待连线医生", ((TextView) tabs.get(2).getmAdapter().getView(0, null, list).findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void aRecreatedScreenAddsEachTabOnce() {
        TestSession.login("13800000003");
        // recreate() destroys the activity and builds it again. If restored tabs were added on top
        // of new ones, the container would hold more than four children.
        MyAppointmentActivity a = Robolectric.buildActivity(MyAppointmentActivity.class).setup().recreate().get();
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.container)).getChildCount());
    }

    /** A refresh that fails after the user left the screen only marks the list for reloading. */
    @Test
    public void aRefreshFailingAfterLeavingTheScreenDoesNotCrash() {
        TestSession.login("13800000004");
        ActivityController<MyAppointmentActivity> c = Robolectric.buildActivity(MyAppointmentActivity.class).setup();
        List<AppointmentFragment> tabs = ReflectionHelpers.getField(c.get(), "fragments");
        View all = tabs.get(0).getView();
        // The empty view appearing shows that the first load has finished, so the refresh below
        // doesn't overlap it.
        Wait.until(() -> all.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        StandInServer.get().down("/patient/getMyBookingOrderList", true);
        tabs.get(0).onRefresh();
        // The activity is destroyed while the failing request is still pending. The fragment's old
        // view, held in all, is checked afterward.
        c.pause().stop().destroy();
        Wait.until(() -> all.findViewById(R.id.view_reload).getVisibility() == View.VISIBLE);
    }
}
