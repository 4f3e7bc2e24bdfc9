/*
 * Robolectric tests for the settings screen: logging out, and the feedback screen it opens. The
 * test instance subscribes to the default EventBus in setUp and unsubscribes in tearDown, so each
 * test counts only the LogoutEvents posted while it runs. The logout test checks four places: the
 * locally cached user and token, the static MTHttp header, the server's token table and the next
 * started intent. The feedback test opens FeedbackActivity with the intent settings started, then
 * checks its three outcomes by toast.
 */
package com.briroza.rongyi.mine;

import static com.briroza.rongyi.mine.MineTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.FeedbackActivity;
import com.briroza.rongyi.activity.MainTabActivity;
import com.briroza.rongyi.activity.MySettingActivity;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Account;
import standin.MineApi;
import standin.StandInServer;
import standin.Wait;

/** Settings: logout, and the feedback it opens (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServer server;
    /**
     * Filled by onLogoutEvent in the order events arrive. It is read only by the logout test.
     */
    private final List<LogoutEvent> logouts = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start().reset();
        // Registration must come after the field is built and before any test posts. The default
        // bus is shared across the process.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the default bus would keep this finished test instance as a subscriber, and
        // its list would keep filling during later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        logouts.add(event);
    }

    @Test
    public void logoutForgetsUserAndTokenAndGoesBackToTheHomeTab() {
        TestSession.login("13800000301");
        // The token is read before logout, so the server can then be asked whether it still knows
        // it.
        String token = UserUtil.getToken(org.robolectric.RuntimeEnvironment.getApplication());
        MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        a.findViewById(R.id.btn_logout).performClick();

        Wait.until(a::isFinishing);
        assertNull(UserUtil.getUser(a));
        assertEquals("", UserUtil.getToken(a));
        // The shared HTTP header map must hold an empty token, so later requests go out without
        // the old one.
        assertEquals("", MTHttp.headers.get("Authorization_Token"));
        assertNull(server.accounts().byToken(token));
        // Exactly one LogoutEvent: a second post would show as a size of 2.
        assertEquals(1, logouts.size());
        Intent home = nextStarted(a);
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the home tab's index 0.
        assertEquals(0, home.getIntExtra("index", -1));
    }

    @Test
    public void feedbackIsRefusedOverLimitOrEmptyAndSentOtherwise() {
        Account user = TestSession.login("13800000302");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_feedback).performClick();
        // The intent settings started is passed on to the builder, so FeedbackActivity gets the
        // same extras.
        Intent opened = nextStarted(settings);
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());

        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        EditText input = (EditText) a.findViewById(R.id.et_feedback);
        // A new char[501] is all '\0', so replace yields 501 copies of one character, just over
        // the limit this toast refuses.
        input.setText(new String(new char[501]).replace('\0', '好'));
        a.findViewById(R.id.right_text).performClick();
        assertEquals(a.getString(R.string.feedback_toast), ShadowToast.getTextOfLatestToast());
        // An empty text gets a different toast, and neither refusal closes the screen.
        input.setText("");
        a.findViewById(R.id.right_text).performClick();
        assertEquals(a.getString(R.string.feedback_toast_2), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        input.setText("希望增加夜间问诊");
        a.findViewById(R.id.right_text).performClick();
        // Only the valid text makes the screen finish. The server's MineApi then lists exactly
        // that one feedback for the user.
        Wait.until(a::isFinishing);
        assertEquals(a.getString(R.string.feedback_toast_3), ShadowToast.getTextOfLatestToast());
        assertEquals("[希望增加夜间问诊]", server.module(MineApi.class).feedbacks(user).toString());
    }
}
