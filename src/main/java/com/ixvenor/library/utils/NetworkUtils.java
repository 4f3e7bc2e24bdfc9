/*
 * Answers connectivity questions from the active network that ConnectivityManager reports; both
 * checks read it through one helper and return false when there is no active network.
 */
package com.ixvenor.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks.
 */
public class NetworkUtils {

    /** Whether any network is connected. */
    public static boolean isNetWorkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Gives null when the service is unavailable or no network is active, and the callers treat
     * that as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
