package com.briroza.rongyi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.briroza.rongyi.receiver.NetReceiver;
import com.briroza.rongyi.sharepreference.RongYiSp;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;
import com.tencent.qalsdk.service.QalService;

public class RongYiApplication extends Application {

    private static Context context;
    public static RongYiSp mRongYiSp;
    /** The update dialog is offered until the user declines it once in this run. */
    public static boolean updateFlag = true;
    public static String roomID;
    public static boolean quickOrNormal;
    public static boolean canShowAddress;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not an activity, is kept in the static field, so it can outlive
        // every screen.
        context = getApplicationContext();
        mRongYiSp = RongYiSp.getInstance(context);
        // QalService gets the application context here, before any screen starts.
        QalService.context = context;
        String token = UserUtil.getToken(context);
        // Only a stored non-empty token goes into the header; without one, requests carry no
        // Authorization_Token until login adds it.
        if (!TextUtils.isEmpty(token)) {
            MTHttp.headers.put("Authorization_Token", token);
        }
        // A manifest receiver for connectivity changes is not delivered to apps targeting API 24+,
        // so the app registers NetReceiver itself; it opens the socket for a stored user.
        registerReceiver(new NetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
