/*
 * Checks the insurance product list and the message screens against a freshly reset StandInServer,
 * with no one logged in at the start of each test. A tap on a product while logged out goes
 * through the login screen and resumes when a LoginEvent carries the product back; once logged in,
 * the tap opens the product page directly. The message tests follow a group from the centre into
 * its list, check that the unread dot clears both locally and after a reload, open a gene-result
 * message, and retry a failed page load. Rows are counted as children of the RecyclerView inside
 * PullLoadMoreRecyclerView, so only attached rows count.
 */
package com.briroza.rongyi.mine;

import static com.briroza.rongyi.mine.MineTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.GeneScreeningResultActivity;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.activity.InsuranceListActivity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.activity.MessageCenterActivity;
import com.briroza.rongyi.activity.MessageListActivity;
import com.briroza.rongyi.activity.UserInfoActivity;
import com.briroza.rongyi.bean.Insurance;
import com.briroza.rongyi.event.LoginEvent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Account;
import standin.MineApi;
import standin.StandInServer;
import standin.Wait;

/** Insurance products and the messages (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceMessagesTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
        // Logging out matters for the product test, whose first tap must find no session.
        TestSession.logout();
    }

    /**
     * Child count here is the number of attached row views, not the adapter's item count.
     */
    private static ViewGroup rows(PullLoadMoreRecyclerView list) {
        return list.getRecyclerView();
    }

    @Test
    public void insuranceDetailNeedsALogin() {
        InsuranceListActivity a = Robolectric.buildActivity(InsuranceListActivity.class).setup().get();
        ViewGroup rows = rows((PullLoadMoreRecyclerView) a.findViewById(R.id.rv_insurance));
        // The server lists two products; the first one is checked field by field.
        Wait.until(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0);
        assertEquals("重疾无忧保障计划", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥298.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(3, ((ViewGroup) first.findViewById(R.id.lv_feature)).getChildCount());

        // Nobody is logged in yet, so the tap starts login instead of the product page.
        first.performClick();
        Intent login = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The request code and the "obj" extra let the login answer name the product to reopen.
        assertEquals("insurance", login.getStringExtra("requestCode"));
        Insurance insurance = (Insurance) login.getSerializableExtra("obj");

        // The login screen answers with the product, whose page then opens.
        EventBus.getDefault().post(new LoginEvent("insurance", insurance));
        // The event alone makes this activity start the detail page; no login screen is built.
        Intent detail = nextStarted(a);
        assertEquals(H5Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(insurance.getLink(), detail.getStringExtra("url"));

        TestSession.login("13800000501");
        // Now logged in, the second product opens its page directly, with no login step.
        rows.getChildAt(1).performClick();
        assertEquals(H5Activity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void readingATypeMarksItReadAndAMessageOpensItsScreen() {
        TestSession.login("13800000502");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView groups = (ListView) center.findViewById(R.id.lv);
        // The centre lists four message groups, and group 0 is system messages.
        Wait.until(() -> groups.getAdapter().getCount() == 4);
        View system = groups.getAdapter().getView(0, null, groups);
        assertEquals("系统消息", ((TextView) system.findViewById(R.id.tv_name)).getText().toString());
        // A visible dot means the group has unread messages.
        assertEquals(View.VISIBLE, system.findViewById(R.id.dot).getVisibility());

        shadowOf(groups).performItemClick(0);
        Intent open = nextStarted(center);
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        // Group position 0 opens the list with type 1.
        assertEquals(1, open.getIntExtra("type", -1));

        ActivityController<MessageListActivity> list = Robolectric.buildActivity(MessageListActivity.class, open).setup();
        ViewGroup rows = rows((PullLoadMoreRecyclerView) list.get().findViewById(R.id.rv));
        Wait.until(() -> rows.getChildCount() == 2);
        assertEquals("实名认证通过", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(0).performClick();
        // The first message, a name-verification notice, opens the user-info screen.
        assertEquals(UserInfoActivity.class.getName(), nextStarted(list.get()).getComponent().getClassName());

        // Leaving the list clears the group's dot; the server now has it read too.
        list.pause().stop().destroy();
        // Rebuilding row 0 from the old centre's adapter shows the dot already gone, without any
        // reload.
        assertEquals(View.GONE, groups.getAdapter().getView(0, null, groups).findViewById(R.id.dot).getVisibility());
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView reloaded = (ListView) again.findViewById(R.id.lv);
        Wait.until(() -> reloaded.getAdapter().getCount() == 4);
        assertEquals(View.GONE, reloaded.getAdapter().getView(0, null, reloaded).findViewById(R.id.dot).getVisibility());
        // Only the group that was read loses its dot; group 1 still shows unread.
        assertEquals(View.VISIBLE, reloaded.getAdapter().getView(1, null, reloaded).findViewById(R.id.dot).getVisibility());
    }

    @Test
    public void theSeededGeneMessageOpensItsResult() {
        TestSession.login("13800000503");
        // The list is opened directly with type 4, skipping the centre.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, new Intent().putExtra("type", 4)).setup().get();
        ViewGroup rows = rows((PullLoadMoreRecyclerView) list.findViewById(R.id.rv));
        Wait.until(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        GeneScreeningResultActivity result = Robolectric.buildActivity(GeneScreeningResultActivity.class, nextStarted(list)).setup().get();
        TextView text = (TextView) result.findViewById(R.id.tv_result);
        // The result text loads asynchronously, so the test waits until it is no longer empty.
        Wait.until(() -> text.getText().length() > 0);
        assertEquals("未检出已知致病基因突变，请保持健康的生活方式并定期复查。", text.getText().toString());
    }

    @Test
    public void aFailedLoadMoreCanBeTriedAgain() {
        Account user = TestSession.login("13800000504");
        // With the two seeded ones, twelve system messages: a full first page and two more.
        for (int i = 1; i <= 10; i++) {
            StandInServer.get().module(MineApi.class).send(user, 1, 1, "系统通知" + i);
        }
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        PullLoadMoreRecyclerView rv = (PullLoadMoreRecyclerView) list.findViewById(R.id.rv);
        // Ten rows is the first page; the remaining two come only with loadMore.
        Wait.until(() -> rows(rv).getChildCount() == 10);
        StandInServer.get().down("/sysMessage/getSysMessageListByType", true);
        rv.loadMore();
        // Lets the failing request finish before the endpoint is brought back, so the retry below
        // is a separate request.
        Wait.settle();

        StandInServer.get().down("/sysMessage/getSysMessageListByType", false);
        rv.loadMore();
        // Reaching twelve rows shows that the failed attempt neither skipped page two nor blocked
        // further loads.
        Wait.until(() -> rows(rv).getChildCount() == 12);
    }
}
