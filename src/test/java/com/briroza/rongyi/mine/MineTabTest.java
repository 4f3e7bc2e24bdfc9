/*
 * Hosts MineFragment in a bare FragmentActivity and checks what it shows for the logged-in account
 * after StandInServer is reset. The first test reads the name, points, balance label and unread
 * dot. It then clicks the two ends of the title bar and checks which screen each one starts. The
 * second test changes policyStatus on the server and calls onHiddenChanged(false) to make the
 * fragment reload. This shows how the balance row's text and click target follow that status.
 */
package com.briroza.rongyi.mine;

import static com.briroza.rongyi.mine.MineTestSupport.nextStarted;
import static com.briroza.rongyi.mine.MineTestSupport.rightText;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.MessageCenterActivity;
import com.briroza.rongyi.activity.MySettingActivity;
import com.briroza.rongyi.activity.OpenPayPwdActivity;
import com.briroza.rongyi.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Account;
import standin.StandInServer;
import standin.Wait;

/** The mine tab shows the stand-in's user, points, balance state and unread dot (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Kept as fields so a test can read started intents from host and call fragment's methods
     * after open().
     */
    private FragmentActivity host;
    private MineFragment fragment;

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    private View open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MineFragment();
        // commitNowAllowingStateLoss runs the transaction at once, so getView() below already
        // returns the fragment's view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
        return fragment.getView();
    }

    @Test
    public void showsNamePointsBalanceStateAndUnreadDot() {
        TestSession.login("13800000101");
        View view = open();

        // Points load asynchronously; the other rows are checked only after "120" appears.
        Wait.until(() -> "120".equals(rightText(view, R.id.btn_my_score)));
        assertEquals("张三", ((TextView) view.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("申请额度", rightText(view, R.id.btn_my_money));
        Wait.until(() -> view.findViewById(R.id.dot).getVisibility() == View.VISIBLE);

        // The title's left part (child 0) opens the settings, its right part (child 2) the
        // message centre.
        ViewGroup topBar = (ViewGroup) view.findViewById(R.id.topBar);
        topBar.getChildAt(0).performClick();
        assertEquals(MySettingActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        topBar.getChildAt(2).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void policyStatusDecidesTheBalanceRowAndItsGate() {
        Account user = TestSession.login("13800000102");
        // The status is set before the fragment opens, so its first load already shows the
        // failed-review label.
        user.profile.put("policyStatus", "2");
        View view = open();
        Wait.until(() -> "审核失败".equals(rightText(view, R.id.btn_my_money)));

        // Approved without a pay password: the balance asks for one first.
        user.profile.put("policyStatus", "3");
        user.profile.put("patientSurplusAmount", "5000.00");
        // Calls the tab-reshown callback directly to make the fragment reload from the server
        // without being rebuilt.
        fragment.onHiddenChanged(false);
        Wait.until(() -> "5000.00".equals(rightText(view, R.id.btn_my_money)));
        view.findViewById(R.id.btn_my_money).performClick();
        // With no pay password saved, the balance row starts OpenPayPwdActivity instead of a
        // balance screen.
        assertEquals(OpenPayPwdActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}
