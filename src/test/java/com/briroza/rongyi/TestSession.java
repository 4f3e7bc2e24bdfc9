package com.briroza.rongyi;

import android.content.Context;

import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;

import org.robolectric.RuntimeEnvironment;

import standin.Account;
import standin.StandInServer;

/**
 * Puts the app in the state a login leaves it in, for an account made on the stand-in server.
 */
public class TestSession {

    /**
     * Reuses the account with this phone or creates it with the password "123456". Name and
     * approvedStatus "2" are set again on every call. Needs StandInServer to be started first.
     */
    public static Account login(String phone) {
        StandInServer server = StandInServer.get();
        Account account = server.accounts().byPhone(phone);
        if (account == null) {
            account = server.accounts().create(phone, "123456");
        }
        account.profile.put("name", "张三");
        account.profile.put("approvedStatus", "2");
        String token = server.accounts().login(account);
        Context context = RuntimeEnvironment.getApplication();
        UserUtil.saveUser(context, account.profile.toJSONString());
        UserUtil.setToken(context, token);
        // Requests sent through MTHttp carry the token from this header, not from UserUtil.
        MTHttp.headers.put("Authorization_Token", token);
        enableClicks();
        return account;
    }

    /**
     * ButterKnife ignores clicks until a posted runnable re-enables them; a test that ends before
     * that runnable runs would leave the next test's clicks ignored.
     */
    static void enableClicks() {
        try {
            // The static field is read by name and set with a null receiver. If the library
            // renames it, the AssertionError makes every login fail at once instead of clicks
            // silently doing nothing.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The token and header are set to empty strings rather than removed. Every test's tearDown or
     * setUp relies on this to sign out.
     */
    public static void logout() {
        Context context = RuntimeEnvironment.getApplication();
        UserUtil.clearUser(context);
        UserUtil.setToken(context, "");
        MTHttp.headers.put("Authorization_Token", "");
    }
}
