/*
 * Robolectric tests of the home fragment and the gene screening screen, run against a server
 * started and reset before each test, with each test starting logged out. home() hosts
 * MainFragment in a plain FragmentActivity. The tests wait until its RecyclerView has rows, then
 * compare pager adapter counts with the data the server's HomeApi module holds. The login tests
 * follow this order: an action taken while logged out starts LoginActivity with a request code,
 * the test logs in through TestSession, then posts a LoginEvent with that code, and the screen
 * goes on to its target.
 */
package com.briroza.rongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briroza.rongyi.activity.GeneScreeningApplyActivity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.activity.QuickInquiryActivity;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.fragment.MainFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.HomeApi;
import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Resetting clears data written by earlier tests, such as screening applications, so the
        // counts asserted below hold.
        server = StandInServer.start().reset();
        TestSession.logout();
    }

    private FragmentActivity home() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        content.setId(R.id.content);
        host.setContentView(content);
        // Adds the fragment under R.id.content in a bare activity, so the test does not depend on
        // the app's own main screen.
        host.getSupportFragmentManager().beginTransaction().add(R.id.content, new MainFragment(), "mainFragment")
                .commitAllowingStateLoss();
        host.getFragmentManager().executePendingTransactions();
        return host;
    }

    /**
     * A depth-first walk that collects the text of each TextView whose own visibility is VISIBLE.
     * A parent's visibility is not checked. It returns the list so it can be used inside the
     * Wait.until condition.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void rowsShowTheServersBannersAndTheUsersRecords() {
        TestSession.login("13800000001");
        FragmentActivity host = home();
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        // With banners the list has five rows: banner, operation, hospital, gene, records.
        Wait.until(() -> rows.getChildCount() == 5
                && texts(rows, new ArrayList<>()).contains("慢性肾功能衰竭"));
        // The HomeApi module holds the lists the server serves; each banner pager must have one
        // page for each entry.
        HomeApi home = server.module(HomeApi.class);
        InfiniteViewPager banner = rows.getChildAt(0).findViewById(R.id.viewPager);
        assertEquals(home.banners.size(), ((com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter) banner.getAdapter()).getItemCount());
        InfiniteViewPager gene = rows.getChildAt(3).findViewById(R.id.viewPager);
        assertEquals(home.geneBanners.size(), ((com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter) gene.getAdapter()).getItemCount());
        // Three diseases on record, plus the "add" page.
        InfiniteViewPager records = rows.getChildAt(4).findViewById(R.id.viewPager);
        assertEquals(4, ((com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter) records.getAdapter()).getItemCount());
    }

    @Test
    public void inquiryButtonAsksForLoginAndGoesOnAfterIt() {
        FragmentActivity host = home();
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        Wait.until(() -> rows.getChildCount() == 5);
        // Tapped while logged out, so the fragment must ask for login instead of opening the
        // inquiry screen.
        rows.findViewById(R.id.layout_normal_inquiry).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The request code comes back in the LoginEvent and tells the fragment which action to
        // continue.
        assertEquals("quick", login.getStringExtra("requestCode"));

        TestSession.login("13800000001");
        // Posts the event LoginActivity posts after a successful login; the fragment then starts
        // the inquiry screen.
        EventBus.getDefault().post(new LoginEvent(login.getStringExtra("requestCode"), null));
        assertEquals(QuickInquiryActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void geneScreeningApplyAfterLogin() {
        // Built directly and logged out, so the apply button leads to login first.
        GeneScreeningApplyActivity a = Robolectric.buildActivity(GeneScreeningApplyActivity.class).setup().get();
        a.findViewById(R.id.btn_apply).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals("gene", login.getStringExtra("requestCode"));

        TestSession.login("13800000001");
        EventBus.getDefault().post(new LoginEvent("gene", null));
        // The application goes to the server asynchronously; the activity finishes only after the
        // answer.
        Wait.until(a::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The seeded screening and this application.
        assertTrue(server.module(HomeApi.class).screenings.size() == 2);
    }
}
