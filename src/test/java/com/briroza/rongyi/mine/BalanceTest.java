/*
 * Tests the points screen, the balance screen whose visible block follows the policy loan's review
 * status, the loan form, pay-password setup and the insurer picker. Each test runs against a
 * StandInServer reset beforehand. Screens are built with Robolectric and polled with Wait.until
 * because their data loads asynchronously. Started intents are taken from the shadow and used to
 * build the next screen when the flow continues. Server state is read back through the logged-in
 * Account's profile, or set through the MineApi module kept in mine. applyOnServer submits a loan
 * through the real form, so later tests can move it to a review outcome.
 */
package com.briroza.rongyi.mine;

import static com.briroza.rongyi.mine.MineTestSupport.clickDialogButton;
import static com.briroza.rongyi.mine.MineTestSupport.nextStarted;
import static com.briroza.rongyi.mine.MineTestSupport.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.AccountBalanceActivity;
import com.briroza.rongyi.activity.ChooseICBCActivity;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.activity.MyScoreActivity;
import com.briroza.rongyi.activity.OpenPayPwdActivity;
import com.briroza.rongyi.activity.PolicyLoanActivity;
import com.briroza.rongyi.activity.PolicyReviewFailActivity;
import com.briroza.rongyi.activity.SetPayPwdActivity;
import com.briroza.rongyi.bean.AccountBalanceObject;
import com.briroza.rongyi.bean.ICBC;
import com.briroza.rongyi.constant.CommonUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.MineApi;
import standin.StandInServer;
import standin.Wait;

/** Points, the balance by policy status, the policy loan and the pay password (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private MineApi mine;

    @Before
    public void setUp() {
        // reset() returns the server, so the module fetched here belongs to the freshly reset
        // state.
        mine = StandInServer.start().reset().module(MineApi.class);
    }

    private static AccountBalanceActivity balance() {
        return Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
    }

    /**
     * Checks only the view's own visibility flag, not whether a parent hides it.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pointsScreenShowsPointsAndOpensTheRules() {
        TestSession.login("13800000401");
        MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        // Polls until the points text reads "120", the value the server holds for this account,
        // because the load is asynchronous.
        Wait.until(() -> "120".equals(((TextView) a.findViewById(R.id.txt_score)).getText().toString()));
        a.findViewById(R.id.btn_point_rule).performClick();
        Intent page = nextStarted(a);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(CommonUrl.H5_POINT_RULE, page.getStringExtra("url"));
    }

    @Test
    public void applyingForThePolicyLoanLeavesItInReview() throws Exception {
        Account user = TestSession.login("13800000402");
        AccountBalanceActivity a = balance();
        // The apply block is the one shown before any application exists; waiting for it means the
        // status load has finished.
        Wait.until(() -> shown(a, R.id.layout_apply));
        a.findViewById(R.id.btn_apply).performClick();
        // The loan screen is started for a result, so the request is kept and its intent is reused
        // when the result is delivered back.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PolicyLoanActivity.class.getName(), request.intent.getComponent().getClassName());

        PolicyLoanActivity loan = Robolectric.buildActivity(PolicyLoanActivity.class, request.intent).setup().get();
        ((EditText) loan.findViewById(R.id.et_name)).setText("张三");
        ((EditText) loan.findViewById(R.id.et_tel)).setText("1380000040");
        // The phone number typed above has ten digits, one short of the eleven in 13800000402, so
        // the submit is refused with a toast.
        loan.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) loan.findViewById(R.id.et_tel)).setText("13800000402");
        // The upload button opens a picker for a result; pickPhoto answers that request with a 1x1
        // PNG written to the cache directory.
        loan.findViewById(R.id.img_upload).performClick();
        pickPhoto(loan);
        loan.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous. The dialog button is clicked only after the server profile's
        // policyStatus reads "0", the in-review state.
        Wait.until(() -> "0".equals(user.profile.getString("policyStatus")));
        clickDialogButton("知道了");
        assertEquals(Activity.RESULT_OK, shadowOf(loan).getResultCode());

        // The two activities were built separately, so the loan screen's result isn't routed back
        // by itself; it is delivered by hand with the original request intent.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        Wait.until(() -> shown(a, R.id.layout_review));
        assertEquals(View.GONE, a.findViewById(R.id.layout_apply).getVisibility());
    }

    @Test
    public void failedReviewShowsItsReasonAndOffersANewApplication() {
        Account user = TestSession.login("13800000403");
        // The loan is submitted first, then review outcome "2" is recorded with its reason, which
        // leaves the balance screen on its failure block.
        applyOnServer(user);
        mine.review(user, "2", "保单照片不清晰");

        AccountBalanceActivity a = balance();
        Wait.until(() -> shown(a, R.id.layout_fail));
        a.findViewById(R.id.btn_fail_reason).performClick();
        Intent reason = nextStarted(a);
        PolicyReviewFailActivity fail = Robolectric.buildActivity(PolicyReviewFailActivity.class, reason).setup().get();
        assertEquals("保单照片不清晰", ((TextView) fail.findViewById(R.id.txt_reason)).getText().toString());

        // Reapplying starts the form for a result again; it is the second intent this activity
        // started, after the reason screen.
        a.findViewById(R.id.btn_reapply).performClick();
        Intent again = shadowOf(a).getNextStartedActivityForResult().intent;
        PolicyLoanActivity loan = Robolectric.buildActivity(PolicyLoanActivity.class, again).setup().get();
        // The phone comes from the earlier application, which applyOnServer filled with
        // user.phone, so here it is the login number.
        assertEquals("13800000403", ((EditText) loan.findViewById(R.id.et_tel)).getText().toString());
        // The earlier picture can be deleted.
        assertEquals(View.VISIBLE, loan.findViewById(R.id.img_del).getVisibility());
    }

    @Test
    public void approvedPolicyShowsTheBalanceWhichCanBeHidden() {
        Account user = TestSession.login("13800000404");
        applyOnServer(user);
        // Outcome "3" with no reason approves the policy, which switches the screen to its balance
        // block.
        mine.review(user, "3", null);

        AccountBalanceActivity a = balance();
        Wait.until(() -> shown(a, R.id.layout_balance));
        TextView amount = (TextView) a.findViewById(R.id.txt_balance);
        assertEquals("5000.00", amount.getText().toString());
        assertEquals("P2016083100012", ((TextView) a.findViewById(R.id.txt_policy_no)).getText().toString());
        // The eye button masks the amount in place: "5000.00" becomes "****".
        a.findViewById(R.id.btn_eye).performClick();
        assertEquals("****", amount.getText().toString());
        a.findViewById(R.id.btn_account_detail).performClick();
        assertEquals(CommonUrl.H5_ACCOUNT_LIST, nextStarted(a).getStringExtra("url"));
    }

    @Test
    public void openingThePayPasswordSetsIt() {
        Account user = TestSession.login("13800000405");
        OpenPayPwdActivity open = Robolectric.buildActivity(OpenPayPwdActivity.class).setup().get();
        open.findViewById(R.id.btn_open).performClick();
        Intent set = nextStarted(open);
        assertEquals(SetPayPwdActivity.class.getName(), set.getComponent().getClassName());
        // The opening screen passes type "0" to the setup screen.
        assertEquals("0", set.getStringExtra("type"));

        SetPayPwdActivity a = Robolectric.buildActivity(SetPayPwdActivity.class, set).setup().get();
        ((EditText) a.findViewById(R.id.et_pay_pwd)).setText("123456");
        ((EditText) a.findViewById(R.id.et_pay_pwd_again)).setText("123465");
        // The second entry swaps the last two digits, 123465 against 123456, so the mismatch toast
        // shows and nothing is sent.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_pay_pwd_again)).setText("123456");
        a.findViewById(R.id.btn_submit).performClick();
        Wait.until(a::isFinishing);
        // The screen finishes only after the save, so the profile is read once finishing is seen.
        assertEquals("123456", user.profile.getString("payPwd"));
    }

    @Test
    public void insuranceCompaniesAreListedAndOneIsReturned() {
        TestSession.login("13800000406");
        ChooseICBCActivity a = Robolectric.buildActivity(ChooseICBCActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.icbcs);
        // The server lists three insurers; position 1 is the second of them.
        Wait.until(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The choice returns as a serialized ICBC under "icbc", with RESULT_OK.
        assertEquals("平安人寿", ((ICBC) shadowOf(a).getResultIntent().getSerializableExtra("icbc")).getName());
    }

    /** Submits a policy loan whose policy picture is already uploaded (a re-application's form). */
    private static void applyOnServer(Account user) {
        // Builds the form's input as for a re-application: name, phone and an image already on the
        // server, so submitting needs no picker.
        AccountBalanceObject.PolicyPledgeBean earlier = new AccountBalanceObject.PolicyPledgeBean();
        earlier.setName("张三");
        earlier.setTel(user.phone);
        // The picture URL points at the server's own file path, so the form treats the picture as
        // already uploaded.
        earlier.setPolicyImage(StandInServer.get().baseUrl() + "/files/policy.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyLoanActivity.class).putExtra("PolicyPledgeBean", earlier);
        PolicyLoanActivity loan = Robolectric.buildActivity(PolicyLoanActivity.class, intent).setup().get();
        loan.findViewById(R.id.btn_submit).performClick();
        // Returns only once the server records the application as in review, so callers can set a
        // review outcome right away.
        Wait.until(() -> "0".equals(user.profile.getString("policyStatus")));
    }
}
