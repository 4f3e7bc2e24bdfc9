package com.briroza.rongyi.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.AppealConfirmActivity;
import com.briroza.rongyi.activity.LiveActivity;
import com.briroza.rongyi.activity.QueueUpActivity;
import com.briroza.rongyi.utils.WebSocketWorker;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.video.CurLiveInfo;
import com.briroza.rongyi.video.QavsdkControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import standin.Account;
import standin.DoctorApi;
import standin.StandInServer;
import standin.VideoApi;
import standin.Wait;

/** The waiting room and the video room (issues 6, 16). */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomTest {
    /**
     * Both are set fresh for each test by setUp.
     */
    private Account user;
    private String bookingId;

    @Before
    public void setUp() {
        StandInServer.start().reset();
        user = TestSession.login("13800000002");
        // Booking "2" is paid, so it waits for a doctor.
        bookingId = DoctorApi.bookQuick(user, "2");
        DoctorApi.settle(bookingId);
        // A socket opened for an earlier test's user is closed, so this user's opens. Java-WebSocket
        // 1.3.0's close() marks the connection CLOSING after sending the close frame, outside the
        // connection's lock; when the server's answer is handled first (closeConnection, under that
        // lock, marks it CLOSED), the late CLOSING overwrites CLOSED and isClosed() never holds.
        // Holding the lock makes the answer wait for close().
        WebSocketWorker old = ReflectionHelpers.getStaticField(WebSocketWorker.class, "instance");
        // The worker is static and outlives a test. A fresh JVM has none to close.
        if (old != null) {
            old.setInstance();
            synchronized (old.getConnection()) {
                old.close();
            }
            // The next socket must be opened for this user, so wait until the old one is fully
            // closed.
            Wait.until(() -> old.getConnection().isClosed());
        }
        RongYiApplication.roomID = null;
    }

    /** The user waits in the waiting room until the stand-in assigns the doctor; the assignment. */
    private JSONObject waitForTheDoctor(QueueUpActivity a) {
        // The assignment reaches the app over the socket, so it is sent only once this user is
        // connected.
        Wait.until(() -> VideoApi.connected(user.id));
        JSONObject msg = VideoApi.assignDoctor(bookingId);
        // The wait panel shows once the app has handled the assignment.
        Wait.until(() -> a.findViewById(R.id.rl_wait).getVisibility() == View.VISIBLE);
        return msg;
    }

    /** Enter: the AV context is started with the user's signature, then the room opens; its intent. */
    private static Intent enter(QueueUpActivity a) {
        a.findViewById(R.id.btn_enter).performClick();
        // The room opens only after the AV context exists.
        Wait.until(() -> QavsdkControl.getInstance().hasAVContext());
        // Idles the main looper up to 3 s so that posted work starts LiveActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theWaitingRoomShowsTheAssignedDoctorAndEntersTheVideoRoom() {
        QueueUpActivity a = Robolectric.buildActivity(QueueUpActivity.class).setup().get();
        JSONObject msg = waitForTheDoctor(a);
        assertEquals("张伟", ((TextView) a.findViewById(R.id.name)).getText().toString());
        // The countdown starts 20 s short of the doctor's wait (80 s).
        assertTrue(((TextView) a.findViewById(R.id.time)).getText().toString().matches("0[01]:\\d\\d"));
        // The room id arrives as a string inside msgMap and is parsed to compare with the int room
        // numbers.
        int room = Integer.parseInt(msg.getJSONObject("msgMap").getString("roomId"));
        // The app answers the doctor over the socket.
        Wait.until(() -> VideoApi.received().stream().anyMatch(t -> t.contains("\"type\":\"0\"")));

        Intent live = enter(a);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(room, CurLiveInfo.getRoomNum());
        // Entering the room leaves RongYiApplication.roomID null.
        assertNull(RongYiApplication.roomID);

        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, live).setup();
        // The room is joined asynchronously after setup, so poll for it.
        Wait.until(() -> QavsdkControl.getInstance().getAvRoomMulti() != null);
        assertEquals(room, QavsdkControl.getInstance().getAvRoomMulti().getRoomId());
        // The user's own view shows.
        assertTrue(QavsdkControl.getInstance().containIdView(QavsdkControl.getInstance().getSelfIdentifier()));

        c.get().findViewById(R.id.btn_hang_up).performClick();
        // Hanging up finishes the activity and leaves the room before performClick returns.
        assertTrue(c.get().isFinishing());
        assertNull(QavsdkControl.getInstance().getAvRoomMulti());
        // Quality tips, read out of a room and then without an AV context, are empty.
        assertEquals("", QavsdkControl.getInstance().getQualityTips());
        // Stopping the context makes the second read run with no AV context at all.
        QavsdkControl.getInstance().stopContext();
        assertEquals("", QavsdkControl.getInstance().getQualityTips());
    }

    @Test
    public void theDoctorShowsInTheCallAndHisRecordEndsIt() {
        QueueUpActivity a = Robolectric.buildActivity(QueueUpActivity.class).setup().get();
        waitForTheDoctor(a);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, enter(a)).setup().get();
        // The doctor, in the room since his assignment, shows beside the user's own view.
        Wait.until(() -> QavsdkControl.getInstance().containIdView(Constants.DOCTORID));
        // Two views: the user's own and the doctor's.
        assertEquals(2, ((ViewGroup) live.findViewById(R.id.av_video_layer_ui)).getChildCount());
        // The status no longer shows the wait-for-doctor text.
        assertFalse(live.getString(R.string.live_wait_doctor).equals(((TextView) live.findViewById(R.id.tv_status)).getText().toString()));

        JSONObject record = new JSONObject();
        record.put("diagnosis", "急性上呼吸道感染");
        record.put("drugList", JSON.parseArray("[{\"tradeName\":\"连花清瘟胶囊\",\"days\":\"5\"}]"));
        // Writing the record ends the call. The activity finishes, the doctor's view goes, and the
        // room is left.
        String recordId = DoctorApi.writeRecord(bookingId, record);
        Wait.until(live::isFinishing);
        assertFalse(QavsdkControl.getInstance().containIdView(Constants.DOCTORID));
        assertNull(QavsdkControl.getInstance().getAvRoomMulti());
        AppealConfirmActivity confirm = Robolectric.buildActivity(AppealConfirmActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        assertEquals("急性上呼吸道感染", ((TextView) confirm.findViewById(R.id.diagnosis)).getText().toString());
        ViewGroup drugs = (ViewGroup) confirm.findViewById(R.id.drug_list);
        assertEquals("连花清瘟胶囊", ((TextView) drugs.getChildAt(0).findViewById(R.id.drug_name)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        Wait.until(confirm::isFinishing);
        // Confirming marks the record as reviewed ("1") on the server.
        assertEquals("1", DoctorApi.record(recordId).getString("review"));
    }
}
