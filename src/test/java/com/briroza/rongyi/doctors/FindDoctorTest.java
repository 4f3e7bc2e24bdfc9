/*
 * Exercises the find-doctor tab hosted in a bare FragmentActivity, the specialist list of one
 * disease and one specialist's schedule, all fed by the server that StandInServer resets before
 * each test. Every test starts logged out and logs in where booking needs it. rows unwraps the
 * header and footer wrapper, so counts and getView positions refer to data rows only; tapFooter
 * reads the wrapped adapter to reach the footer. Booking from the list is checked in three states:
 * logged out, logged in but not approved, and approved with record statuses loaded. The schedule
 * tests open doc1's three days and book the last place of a slot.
 */
package com.briroza.rongyi.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.ConsultFeesPayActivity;
import com.briroza.rongyi.activity.ConsultingFilesActivity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.activity.SpecialistListActivity;
import com.briroza.rongyi.activity.SpecialistOrderActivity;
import com.briroza.rongyi.fragment.DoctorFragment;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.widget.pulltorefresh.XListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Account;
import standin.DoctorApi;
import standin.StandInServer;
import standin.Wait;

/** Find-doctor tab, specialists of a disease and booking a specialist's slot (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {
    /** Has a passed record of disease "1" on the stand-in (record.json). */
    private static final String PHONE = "13800000001";

    /**
     * Starting logged out is what makes the first tap in the booking test open LoginActivity.
     */
    @Before
    public void setUp() {
        StandInServer.start().reset();
        TestSession.logout();
    }

    /**
     * A ListView with headers or footers wraps its adapter in HeaderViewListAdapter; unwrapping
     * gives data rows only, so the first page counts 5 rather than 5 plus the footer.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * hostOut returns the host activity through a one-element array, because the method already
     * returns the fragment. The fragment goes into android.R.id.content, so its list is found
     * through the host, and the method returns only once the first page has rows.
     */
    private DoctorFragment openTab(final Activity[] hostOut) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DoctorFragment f = new DoctorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getFragmentManager().executePendingTransactions();
        final ListView list = (ListView) host.findViewById(R.id.doctors);
        Wait.until(() -> rows(list).getCount() > 0);
        hostOut[0] = host;
        return f;
    }

    /**
     * Builds a fresh view for the given data row and clicks its order button; returns the started
     * intent, or null when the click starts nothing, as in the unapproved case.
     */
    private Intent tapOrder(Activity host, int row) {
        ListView list = (ListView) host.findViewById(R.id.doctors);
        View v = rows(list).getView(row, null, list);
        v.findViewById(R.id.order).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void doctorsArePagedFromTheStandIn() {
        Activity[] host = new Activity[1];
        DoctorFragment f = openTab(host);
        ListView list = (ListView) host[0].findViewById(R.id.doctors);
        // The first page holds 5 doctors; onLoadMore adds 2 more, for 7.
        assertEquals(5, rows(list).getCount());
        View first = rows(list).getView(0, null, list);
        assertEquals("王建国", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("慢性肾功能衰竭", ((TextView) first.findViewById(R.id.disease_name)).getText().toString());

        f.onLoadMore();
        Wait.until(() -> rows(list).getCount() == 7);

        // The disease name opens that disease's specialists.
        rows(list).getView(2, null, list).findViewById(R.id.disease_name).performClick();
        Intent i = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(SpecialistListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("diseaseType"));
    }

    /** The footer asks again for a page that failed to load, and loads on after a refresh. */
    @Test
    public void loadMoreRetriesAFailedPageAndWorksAgainAfterARefresh() {
        Activity[] host = new Activity[1];
        openTab(host);
        XListView list = (XListView) host[0].findViewById(R.id.doctors);
        // While the list endpoint fails, the footer tap only produces the failure toast; once it
        // is back, the same footer must fetch that page, growing the list from 5 to 7.
        StandInServer.get().down("/findDoctor/getDoctorList", true);
        tapFooter(list);
        Wait.until(() -> "网络请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.get().down("/findDoctor/getDoctorList", false);
        tapFooter(list);
        Wait.until(() -> rows(list).getCount() == 7);

        // A refresh reloads page one, back to 5 rows, and the next footer tap must again reach 7,
        // so paging restarts after a refresh.
        list.startRefresh();
        Wait.until(() -> rows(list).getCount() == 5);
        tapFooter(list);
        Wait.until(() -> rows(list).getCount() == 7);
    }

    /** Taps "点击加载更多", the list's last footer. */
    private static void tapFooter(ListView list) {
        // Uses the wrapped adapter because the footer is not among the data rows; count - 1 is its
        // last position.
        ListAdapter a = list.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void bookingIsGatedByLoginRealNameAndRecords() {
        Activity[] host = new Activity[1];
        openTab(host);
        // Logged out, the order button only leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), tapOrder(host[0], 0).getComponent().getClassName());

        Account a = TestSession.login(PHONE);
        // approvedStatus "0" is saved into the stored profile so the app sees an account without
        // real-name approval; the tap then starts nothing and shows a dialog instead.
        a.profile.put("approvedStatus", "0");
        UserUtil.saveUser(RuntimeEnvironment.getApplication(), a.profile.toJSONString());
        assertEquals(null, tapOrder(host[0], 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Approved: the record statuses are loaded with the tab.
        TestSession.login(PHONE);
        // Logging in again replaces the unapproved profile; the tab is rebuilt, and the wait on
        // checkBingLi keeps the taps below from running before the record statuses have arrived.
        DoctorFragment tab = openTab(host);
        Wait.until(() -> "2".equals(tab.checkBingLi("1")));
        Intent order = tapOrder(host[0], 0);
        assertEquals(SpecialistOrderActivity.class.getName(), order.getComponent().getClassName());
        // Row 0's disease has a passed record for this phone, so booking opens the schedule for
        // that doctor.
        assertEquals("doc1", order.getStringExtra("doctorId"));
        // Row 4's disease (entity "3") goes to the record upload screen instead of the schedule.
        Intent upload = tapOrder(host[0], 4);
        assertEquals(ConsultingFilesActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("3", upload.getStringExtra("entityID"));
    }

    @Test
    public void specialistsOfADiseaseOpenBookingWhenTheRecordPassed() {
        TestSession.login(PHONE);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SpecialistListActivity.class)
                .putExtra("diseaseType", "1").putExtra("diseaseName", "慢性肾功能衰竭");
        SpecialistListActivity a = Robolectric.buildActivity(SpecialistListActivity.class, in).setup().get();
        ListView list = (ListView) a.findViewById(R.id.specialist);
        // checkStatus is read by reflection to know that the record status request has also
        // returned, so the click below runs with it loaded.
        Wait.until(() -> rows(list).getCount() == 2 && ReflectionHelpers.getField(a, "checkStatus") != null);
        assertEquals("慢性肾功能衰竭-专家列表", ((TextView) a.findViewById(R.id.title_text)).getText().toString());

        // Position 1 is the second specialist, doc2.
        list.performItemClick(rows(list).getView(1, null, list), 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialistOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("doc2", i.getStringExtra("doctorId"));
        assertEquals("市中心医院", i.getStringExtra("hospital"));
    }

    /**
     * Opens doc1's schedule for disease 1 and waits for its 3 day rows.
     */
    private SpecialistOrderActivity openSchedule() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SpecialistOrderActivity.class)
                .putExtra("doctorId", "doc1").putExtra("diseaseType", "1").putExtra("name", "王建国");
        SpecialistOrderActivity a = Robolectric.buildActivity(SpecialistOrderActivity.class, in).setup().get();
        ListView list = (ListView) a.findViewById(R.id.schedule);
        Wait.until(() -> rows(list).getCount() == 3);
        return a;
    }

    /**
     * Each call builds a new row view, so the row reflects the data as it is at the moment of the
     * call.
     */
    private View scheduleRow(SpecialistOrderActivity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.schedule);
        return rows(list).getView(row, null, list);
    }

    /** The first day's row (a bookable morning), recycled for the third day (evening only), offers no morning. */
    @Test
    public void aRecycledRowShowsOnlyItsOwnDaysSlots() {
        TestSession.login(PHONE);
        SpecialistOrderActivity a = openSchedule();
        ListView list = (ListView) a.findViewById(R.id.schedule);
        // Passing day 1's view as convertView makes the adapter reuse it for day 3; the checks
        // below show that no morning button is carried over.
        View day3 = rows(list).getView(2, scheduleRow(a, 0), list);
        assertEquals(View.GONE, day3.findViewById(R.id.order0).getVisibility());
        assertEquals(View.VISIBLE, day3.findViewById(R.id.no_work_0).getVisibility());
        assertEquals(View.VISIBLE, day3.findViewById(R.id.order2).getVisibility());
    }

    @Test
    public void aFreeSlotBooksOnceAndGoesToPayment() throws Exception {
        Account user = TestSession.login(PHONE);
        SpecialistOrderActivity a = openSchedule();
        View day1 = scheduleRow(a, 0);
        // Morning has places, the afternoon is full.
        assertEquals(View.VISIBLE, day1.findViewById(R.id.order0).getVisibility());
        assertEquals(View.GONE, day1.findViewById(R.id.order1).getVisibility());

        // Day 2's morning holds one place, so after this booking its surplusNo drops to 0.
        View day2 = scheduleRow(a, 1);
        day2.findViewById(R.id.order0).performClick();
        Wait.until(() -> a.isFinishing());
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ConsultFeesPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("王建国", pay.getStringExtra("specialistName"));
        JSONObject booking = new JSONObject(DoctorApi.bookings(user.id).get(0).toJSONString());
        assertEquals(booking.getString("id"), pay.getStringExtra("value"));
        assertEquals("2", booking.getString("status"));
        // The booking keeps the slot id, which is then used to read the slot's remaining places.
        String slotId = booking.getString("rySchedulingId");
        assertEquals(0, DoctorApi.slot(slotId).getIntValue("surplusNo"));

        // The slot's last place is gone: a second try is refused and a new screen offers no button.
        day2.findViewById(R.id.order0).performClick();
        // The stale row view still lets the tap reach the server, which refuses; the user still
        // has only one booking.
        Wait.until(() -> "该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DoctorApi.bookings(user.id).size());
        // A newly opened schedule reads the updated slot and offers no morning button, while the
        // slot itself still exists.
        assertFalse(scheduleRow(openSchedule(), 1).findViewById(R.id.order0).getVisibility() == View.VISIBLE);
        assertNotNull(DoctorApi.slot(slotId));
    }

    @Test
    public void aFailedSpecialistListClosesItsProgress() {
        // With the specialist list endpoint failing, the screen must still dismiss its progress
        // dialog, and the test only waits for that.
        StandInServer.get().down("/book/getBookDoctorList", true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SpecialistListActivity.class)
                .putExtra("diseaseType", "1").putExtra("diseaseName", "慢性肾功能衰竭");
        Robolectric.buildActivity(SpecialistListActivity.class, in).setup();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
