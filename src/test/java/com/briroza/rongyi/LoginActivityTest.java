/*
 * Robolectric tests of LoginActivity's password login, registration, password recovery and captcha
 * login, and of how ResultCallback handles a failing success handler and an unknown token. Each
 * test resets the server, logs out, and registers itself on the default EventBus so that
 * LoginEvent and LogoutEvent land in events; tearDown unregisters it. Accounts are seeded,
 * captchas issued and results checked directly on the server's account store. Saved session state
 * is read back through UserUtil and MTHttp.headers.
 */
package com.briroza.rongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;
    /**
     * JUnit creates a new instance for each test, so the list starts empty and holds only that
     * test's events, in the order they were posted.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start().reset();
        TestSession.logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process; without this, instances from earlier
        // tests would keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        events.add(event);
    }

    /**
     * With a null code the extra is left out; registerThenLogIn shows that the login event then
     * carries "".
     */
    private LoginActivity open(String requestCode) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (requestCode != null) {
            intent.putExtra("requestCode", requestCode);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks the app for a captcha, then "receives" a known one, as the SMS would bring it. */
    private String captcha(LoginActivity a, String phone, int type) {
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_get_captcha).performClick();
        // The request is asynchronous. The code is taken from the server only once the app reports
        // that it was sent.
        Wait.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.accounts().issueCaptcha(phone, type);
    }

    private void login(LoginActivity a, String phone, String password) {
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void passwordLoginSavesUserAndTokenAndAnswersTheCaller() {
        // Seeds the account directly on the server, so only the login path is exercised.
        server.accounts().create("13911112222", "secret1");
        LoginActivity a = open("quick");
        login(a, "13911112222", "secret1");
        Wait.until(a::isFinishing);

        User user = UserUtil.getUser(a);
        assertEquals("13911112222", user.getPhone());
        String token = UserUtil.getToken(a);
        // The saved token must map, on the server, back to the same phone, and must be set as the
        // header for later requests.
        assertEquals("13911112222", server.accounts().byToken(token).phone);
        assertEquals(token, MTHttp.headers.get("Authorization_Token"));
        // Exactly one event is posted, carrying the request code from the intent.
        assertEquals(1, events.size());
        assertEquals("quick", ((LoginEvent) events.get(0)).getRequestCode());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndSavesNothing() {
        server.accounts().create("13911112222", "secret1");
        LoginActivity a = open(null);
        login(a, "13911112222", "wrong");
        Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A rejected login leaves the screen open, with no user or token saved and no event
        // posted.
        assertFalse(a.isFinishing());
        assertNull(UserUtil.getUser(a));
        assertFalse(UserUtil.isLogined(a));
        assertTrue(events.isEmpty());
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity a = open(null);
        a.findViewById(R.id.tv_register).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_captcha).getVisibility());
        String code = captcha(a, "13700001111", CommonUrl.TYPE_CAPTCHA_REGISTER);
        type(a, R.id.et_captcha, code);
        type(a, R.id.et_password, "newpass");
        a.findViewById(R.id.btn_submit).performClick();
        // Registered: the screen is back at password login, the phone still filled in.
        Wait.until(() -> a.findViewById(R.id.layout_captcha).getVisibility() == View.GONE);
        assertEquals("13700001111", server.accounts().byPhone("13700001111").phone);

        login(a, "13700001111", "newpass");
        Wait.until(a::isFinishing);
        assertEquals("13700001111", UserUtil.getUser(a).getPhone());
        // Opened without a request code, so the event carries an empty code.
        assertEquals("", ((LoginEvent) events.get(0)).getRequestCode());
    }

    @Test
    public void findPasswordThenLogInByPasswordAndByCaptcha() {
        server.accounts().create("13911112222", "old");
        LoginActivity a = open(null);
        a.findViewById(R.id.tv_find_password).performClick();
        String code = captcha(a, "13911112222", CommonUrl.TYPE_CAPTCHA_FIND_PASSWORD);
        type(a, R.id.et_captcha, code);
        type(a, R.id.et_password, "fresh");
        a.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> a.findViewById(R.id.layout_captcha).getVisibility() == View.GONE);
        // Recovery changes the stored password on the server.
        assertEquals("fresh", server.accounts().byPhone("13911112222").password);

        // Captcha login: the password field gives way to the captcha field.
        a.findViewById(R.id.tv_switch_mode).performClick();
        // The password field is hidden in captcha mode; the captcha is then fetched with the login
        // type.
        assertEquals(View.GONE, a.findViewById(R.id.layout_password).getVisibility());
        type(a, R.id.et_captcha, captcha(a, "13911112222", CommonUrl.TYPE_CAPTCHA_LOGIN));
        a.findViewById(R.id.btn_submit).performClick();
        Wait.until(a::isFinishing);
        assertTrue(UserUtil.isLogined(a));
    }

    /** A success handler that fails on the answer is reported as an error, not dropped. */
    @Test
    public void aFailingSuccessHandlerEndsInOnError() {
        TestSession.login("13800001234");
        LoginActivity a = open(null);
        String[] error = new String[1];
        // The success handler throws; the callback must pass this to onError with the generic
        // failure message.
        MTHttp.post(CommonUrl.GET_PATIENT_INFO, "", new ResultCallback(a) {
            @Override
            public void onRYSuccess(String value) {
                throw new IllegalStateException("unreadable profile");
            }

            @Override
            public boolean onError(okhttp3.Call call, Exception e, String errorMessage, int errorType, int id) {
                error[0] = errorMessage;
                return true;
            }
        });
        Wait.until(() -> error[0] != null);
        // The generic message is reported, not the exception's own text.
        assertEquals("网络请求数据失败", error[0]);
    }

    @Test
    public void unknownTokenLogsOut() {
        TestSession.login("13800001234");
        LoginActivity a = open(null);
        // The server forgets every login, so the saved token names nobody now.
        server.reset();
        // An empty subclass uses ResultCallback's default handling, which is what logs out here.
        MTHttp.post(CommonUrl.GET_PATIENT_INFO, "", new ResultCallback(a) {
        });
        Wait.until(() -> !events.isEmpty());

        assertTrue(events.get(0) instanceof LogoutEvent);
        assertNull(UserUtil.getUser(a));
        assertFalse(UserUtil.isLogined(a));
        // The header is set to an empty string, not removed.
        assertEquals("", MTHttp.headers.get("Authorization_Token"));
        // The dialog shows in the screen's window (it has its token) and its confirm offers the login screen.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getWindow().getAttributes().token);
        // The dialog's confirm button starts LoginActivity from this screen.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
