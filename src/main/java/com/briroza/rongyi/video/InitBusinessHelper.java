package com.briroza.rongyi.video;

import android.content.Context;

/**
 * Starts the video SDK's context for the user in Constants (IDENTIFIER, USERSIGN); QavsdkControl
 * then reports hasAVContext() once it has started.
 */
public class InitBusinessHelper {
    /**
     * The app's SDK application id and account type are not in the code; these stand for them.
     */
    private static final int SDK_APPID = 0;
    private static final String ACCOUNT_TYPE = "0";

    /**
     * Any Context may be passed; only its application context reaches the SDK.
     */
    public static void initApp(Context context) {
        // initQavsdk must come before the first QavsdkControl.getInstance().
        QavsdkControl.initQavsdk(context.getApplicationContext());
        // The config is set before startContext so the context starts with this app id, account
        // type and Constants' user.
        QavsdkControl.getInstance().setAvConfig(SDK_APPID, ACCOUNT_TYPE, Constants.IDENTIFIER, Constants.USERSIGN);
        QavsdkControl.getInstance().startContext();
    }
}
