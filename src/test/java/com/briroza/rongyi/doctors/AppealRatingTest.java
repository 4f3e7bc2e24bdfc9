/*
 * Drives the record-confirmation screen and the rating screen it leads to, against the server that
 * StandInServer resets before each test. setUp logs a user in, then books and settles a quick
 * inquiry. openRecord writes a one-drug medical record onto that booking, reads it back as an
 * AppealDetail and launches AppealConfirmActivity with it. Each test presses appeal or confirm,
 * waits for the screen to finish and checks the record's review value on the server. The confirm
 * path goes on into InquiryAppraiseActivity and then PrescriptionOrderCommitActivity, each built
 * from the intent the previous screen started.
 */
package com.briroza.rongyi.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.AppealConfirmActivity;
import com.briroza.rongyi.activity.InquiryAppraiseActivity;
import com.briroza.rongyi.activity.PrescriptionOrderCommitActivity;
import com.briroza.rongyi.bean.AppealDetail;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.Account;
import standin.DoctorApi;
import standin.StandInServer;
import standin.Wait;

/** Confirming or appealing the doctor's record, and rating the consultation (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class AppealRatingTest {
    /**
     * Logged-in account, rebuilt in setUp before every test.
     */
    private Account user;
    /**
     * Booking the record is written onto; it is settled in setUp before any record exists.
     */
    private String bookingId;

    @Before
    public void setUp() {
        // reset drops whatever the previous test stored, so bookings and records start from the
        // server's initial data.
        StandInServer.start().reset();
        user = TestSession.login("13800000002");
        // The returned booking id is what ties the record written in openRecord to this user's
        // consultation.
        bookingId = DoctorApi.bookQuick(user, "2");
        DoctorApi.settle(bookingId);
    }

    private AppealConfirmActivity openRecord() {
        JSONObject fields = new JSONObject();
        fields.put("diagnosis", "原发性高血压");
        // Exactly one drug entry, so the drug_list layout is expected to hold one child.
        fields.put("drugList", JSON.parseArray("[{\"tradeName\":\"络活喜\",\"genericName\":\"苯磺酸氨氯地平片\",\"priceFull\":\"28.50\",\"drugSpecifications\":\"5mg*7片\",\"dosage\":\"1\","
                + "\"chargeUnit\":\"片\",\"frequencyDay\":\"1\",\"frequencyNum\":\"1\",\"days\":\"7\",\"administration\":\"口服\"}]"));
        String recordId = DoctorApi.writeRecord(bookingId, fields);
        // The record is read back from the server rather than built locally, so the screen shows
        // what the server stored; the JSON round trip maps it onto AppealDetail.
        AppealDetail detail = JSON.parseObject(DoctorApi.record(recordId).toJSONString(), AppealDetail.class);
        // The id is set on the detail because the tests read it back from the intent extra to
        // query the server.
        detail.setMedicaRecordId(recordId);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AppealConfirmActivity.class).putExtra("AppealDetail", detail);
        // setup() runs the activity up to resumed, so the views are filled before the test
        // inspects them.
        return Robolectric.buildActivity(AppealConfirmActivity.class, in).setup().get();
    }

    @Test
    public void anAppealIsStored() {
        AppealConfirmActivity a = openRecord();
        assertEquals("原发性高血压", ((TextView) a.findViewById(R.id.diagnosis)).getText().toString());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.drug_list)).getChildCount());
        String recordId = ((AppealDetail) a.getIntent().getSerializableExtra("AppealDetail")).getMedicaRecordId();

        // Waiting on isFinishing ensures the appeal request has completed before the record's
        // review value is read.
        a.findViewById(R.id.btn_appeal).performClick();
        Wait.until(a::isFinishing);
        assertEquals("2", DoctorApi.record(recordId).getString("review"));
        // An appeal only closes the screen; no other activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aConfirmedRecordIsRated() {
        AppealConfirmActivity a = openRecord();
        String recordId = ((AppealDetail) a.getIntent().getSerializableExtra("AppealDetail")).getMedicaRecordId();
        // Confirming stores review "1" and, unlike an appeal, goes on to the rating screen.
        a.findViewById(R.id.btn_confirm).performClick();
        Wait.until(a::isFinishing);
        assertEquals("1", DoctorApi.record(recordId).getString("review"));
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(InquiryAppraiseActivity.class.getName(), rate.getComponent().getClassName());
        // The record's orderId is the prescription order of its drugs.
        assertEquals(DoctorApi.record(recordId).getString("orderId"), rate.getStringExtra("orderId"));

        // Built from the exact intent the confirm screen started, so it carries the orderId
        // checked above.
        InquiryAppraiseActivity r = Robolectric.buildActivity(InquiryAppraiseActivity.class, rate).setup().get();
        RatingBar bar = (RatingBar) r.findViewById(R.id.ratingBar);
        // A nonzero rating makes submit_star visible; after a successful submit the bar is
        // disabled and the button hidden, which the wait and asserts below depend on.
        bar.setRating(4);
        assertEquals(View.VISIBLE, r.findViewById(R.id.submit_star).getVisibility());
        r.findViewById(R.id.submit_star).performClick();
        Wait.until(() -> !bar.isEnabled());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The score lands on the record as doctorScore.
        assertEquals(4, DoctorApi.record(recordId).getIntValue("doctorScore"));
        assertFalse(r.findViewById(R.id.submit_star).getVisibility() == View.VISIBLE);

        // 查看详情 opens that order on the commit screen: the payment row and the drugstore's drugs.
        r.findViewById(R.id.btn_details).performClick();
        Intent details = shadowOf(r).getNextStartedActivity();
        assertEquals(PrescriptionOrderCommitActivity.class.getName(), details.getComponent().getClassName());
        // The commit screen fills its list asynchronously: row 0 is the payment row and row 1 the
        // single drug written in openRecord, hence the wait for 2 children and the name read from
        // child 1.
        PrescriptionOrderCommitActivity commit = Robolectric.buildActivity(PrescriptionOrderCommitActivity.class, details).setup().get();
        ViewGroup rows = ((PullLoadMoreRecyclerView) commit.findViewById(R.id.rv)).getRecyclerView();
        Wait.until(() -> rows.getChildCount() == 2);
        assertEquals("络活喜", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_drug_name)).getText().toString());
    }
}
