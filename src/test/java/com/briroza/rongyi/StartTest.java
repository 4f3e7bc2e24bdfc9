/*
 * Drives the app's launch flow under Robolectric against a local server: where the splash leads on
 * the first and later runs, the order tab's login gate, how many tabs show after the screen is
 * recreated, and the update dialog raised by the version check. setUp resets the server and logs
 * out before every test, so each test starts with no stored user or token. In the first test the
 * order of steps matters: the second splash run must lead to the tabs only after the guide has
 * been completed in between.
 */
package com.briroza.rongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.activity.MainTabActivity;
import com.briroza.rongyi.activity.NoiceGuideUI;
import com.briroza.rongyi.activity.StartUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.HomeApi;
import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Kept so a test can seed a server module, as the version test does, after the reset in setUp.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Resetting before each test clears accounts and data that earlier tests created.
        server = StandInServer.start().reset();
        // With no stored session, the order tab test sees the login screen instead of its
        // fragment.
        TestSession.logout();
    }

    /**
     * Launches the splash screen, runs main-looper work posted up to 2100 ms ahead, and returns
     * the class name of the next activity it started.
     */
    private static String splashGoesTo() {
        StartUI start = Robolectric.buildActivity(StartUI.class).setup().get();
        // Robolectric's paused looper runs delayed posts only when its clock is moved on; without
        // this, any delayed start would never run before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsTheGuideOnTheFirstRunAndTheTabsAfterIt() {
        // On a first run the splash must lead to the guide.
        assertEquals(NoiceGuideUI.class.getName(), splashGoesTo());
        NoiceGuideUI guide = Robolectric.buildActivity(NoiceGuideUI.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        // Goes to the page at index 2; idling lets the pager lay out that page before its child is
        // clicked.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(2).performClick();
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test must skip the guide once it has been completed.
        assertEquals(MainTabActivity.class.getName(), splashGoesTo());
    }

    @Test
    public void orderTabAsksForLoginAndShowsAfterIt() {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = c.get();
        main.findViewById(R.id.order).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The tapped tab's view id goes to the login screen as the string extra requestCode.
        assertEquals(String.valueOf(R.id.order), login.getStringExtra("requestCode"));
        // Before login the order fragment must not have been added at all.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("orderFragment") == null);

        // The pause and resume cycle below is what lets this activity pick up the new session in
        // this test.
        TestSession.login("13800000001");
        c.pause().resume();
        // After login the order tab shows and the main tab is hidden rather than removed.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("orderFragment").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mainFragment").isHidden());
    }

    @Test
    public void aRecreatedScreenShowsOneTab() {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        c.get().findViewById(R.id.find_doctor).performClick();
        // recreate() runs the full save-and-restore cycle; the count below then requires exactly
        // one visible child in the content container.
        ViewGroup content = c.recreate().get().findViewById(R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void newerServerVersionOffersTheUpdate() {
        // 1.10 is newer than 1.9, though it sorts before it as text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        // The version answer is a mutable map on the HomeApi module; seeding it before the
        // activity is built means the first version check sees 1.10 and its remarks.
        server.module(HomeApi.class).version.put("version", "1.10");
        server.module(HomeApi.class).version.put("remarks", "修复若干问题");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The version check answers asynchronously, so the dialog exists only after the response
        // is handled.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // upType "0": the update may be put off.
        assertEquals("暂不更新", ((TextView) dialog.findViewById(R.id.dialog_negative)).getText().toString());
    }
}
