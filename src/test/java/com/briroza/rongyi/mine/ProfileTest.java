/*
 * Robolectric tests for the avatar upload on UserInfoActivity and the real-name form on
 * NameAuthActivity, run against StandInServer. Each test resets the server, logs in through
 * TestSession, builds the screen, clicks its views and picks photos through MineTestSupport.
 * Requests finish off the test thread, so results are awaited with Wait.until on a toast or on a
 * field of the server's Account.profile. The server's profile is what shows what the app sent. The
 * user cached by UserUtil is then compared with it.
 */
package com.briroza.rongyi.mine;

import static com.briroza.rongyi.mine.MineTestSupport.clickDialogButton;
import static com.briroza.rongyi.mine.MineTestSupport.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.activity.NameAuthActivity;
import com.briroza.rongyi.activity.UserInfoActivity;
import com.briroza.rongyi.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.StandInServer;
import standin.Wait;

/** The avatar and the real-name check (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Reset after start, so every test begins from the server's reset state whatever earlier
        // tests left.
        server = StandInServer.start().reset();
    }

    /** Logged in as a user who has not passed the real-name check yet. */
    private Account unverified(String phone) {
        // The real-name form needs a user whose name is blank and whose approvedStatus is "0".
        // Both are set on the server's profile.
        Account user = TestSession.login(phone);
        user.profile.put("name", "");
        user.profile.put("approvedStatus", "0");
        // The same profile JSON is saved locally, so the cached user the screens read agrees with
        // the server's copy.
        UserUtil.saveUser(RuntimeEnvironment.getApplication(), user.profile.toJSONString());
        return user;
    }

    @Test
    public void pickedAvatarIsUploadedAndSetAsHeadPicture() throws Exception {
        Account user = TestSession.login("13800000201");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Clicking the head image opens the photo choice that pickPhoto then answers.
        a.findViewById(R.id.img_head).performClick();
        pickPhoto(a);

        // The success toast is the signal that the upload and the profile update have both come
        // back.
        Wait.until(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String headPic = user.profile.getString("headPic");
        // The stored headPic must be a file URL on this server, so the picked image was uploaded
        // first and its URL then saved.
        assertTrue(headPic.startsWith(server.baseUrl() + "/files/"));
        // The locally cached user must hold that same URL.
        assertEquals(headPic, UserUtil.getUser(a).getHeadPic());
    }

    @Test
    public void realNameSubmissionUploadsPhotosAndLeavesTheFormLockedInReview() throws Exception {
        Account user = unverified("13800000202");
        NameAuthActivity a = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_id_card)).setText("110101199001011234");
        // Both ID-card sides get a photo before commit, so the submission carries two uploads.
        a.findViewById(R.id.img_card_up).performClick();
        pickPhoto(a);
        a.findViewById(R.id.img_card_back).performClick();
        pickPhoto(a);
        a.findViewById(R.id.btn_commit).performClick();

        // The server's approvedStatus becomes "3" once the submission lands. That value is then
        // expected both on the server and in the cached user.
        Wait.until(() -> "3".equals(user.profile.getString("approvedStatus")));
        assertEquals("王五", user.profile.getString("name"));
        // Both card photo fields point at this server, so each photo was uploaded before the
        // profile post.
        assertTrue(user.profile.getString("idCardPic").startsWith(server.baseUrl()));
        assertTrue(user.profile.getString("idCardPicTails").startsWith(server.baseUrl()));
        Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Dismissing the result dialog is what finishes the screen.
        clickDialogButton("知道了");
        assertTrue(a.isFinishing());
        assertEquals("3", UserUtil.getUser(a).getApprovedStatus());

        // A fresh form, built while the cached status is "3", must show a disabled name field and
        // hide the commit button.
        NameAuthActivity again = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_commit).getVisibility());
    }

    @Test
    public void refusedSubmissionKeepsTheFormOpenForAnotherTry() {
        // Another account already holds the ID number this test submits second, so the server
        // refuses that one as taken.
        server.accounts().create("13800000299", "1").profile.put("idCardNum", "110101199001011234");
        Account user = unverified("13800000203");
        NameAuthActivity a = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_id_card)).setText("11010119900101123");
        // The first number has 17 digits.
        a.findViewById(R.id.btn_commit).performClick();
        // A number that is not 18 long is refused before anything is sent.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The local refusal leaves commit usable.
        assertTrue(a.findViewById(R.id.btn_commit).isEnabled());

        ((EditText) a.findViewById(R.id.et_id_card)).setText("110101199001011234");
        a.findViewById(R.id.btn_commit).performClick();
        Wait.until(() -> "该身份证号已被其他账号认证".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again once the refused request has ended.
        Wait.until(() -> a.findViewById(R.id.btn_commit).isEnabled());
        // The refusal changed nothing on the server: status stays "0" and the form stays open.
        assertEquals("0", user.profile.getString("approvedStatus"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedPostLeavesCommitForAnotherTry() {
        Account user = unverified("13800000204");
        // While down, the server fails this path, so the first commit's post fails.
        server.down("/patient/updatePatientInfo", true);
        NameAuthActivity a = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_id_card)).setText("110101199001011234");
        a.findViewById(R.id.btn_commit).performClick();
        // After the failure the button comes back, and with the path restored a second click
        // succeeds.
        Wait.until(() -> a.findViewById(R.id.btn_commit).isEnabled());
        server.down("/patient/updatePatientInfo", false);
        a.findViewById(R.id.btn_commit).performClick();
        Wait.until(() -> "3".equals(user.profile.getString("approvedStatus")));
    }
}
