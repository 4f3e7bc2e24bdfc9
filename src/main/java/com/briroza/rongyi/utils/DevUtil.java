package com.briroza.rongyi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DevUtil {

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name instead of null, so callers can compare or show it without a
            // null check.
            return "";
        }
    }
}
