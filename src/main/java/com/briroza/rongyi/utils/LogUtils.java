/*
 * Forwards messages to android.util.Log under the tag "rongyi", but only while the public static
 * DEBUG flag is true; it starts false, so every call does nothing until some code sets it.
 */
package com.briroza.rongyi.utils;

import android.util.Log;

public class LogUtils {
    public static boolean DEBUG = false;
    private static final String TAG = "rongyi";
    public static void i(String msg){
        if(DEBUG){
            Log.i(TAG,msg);
        }
    }
    public static void d(String msg){
        if(DEBUG){
            Log.d(TAG,msg);
        }
    }
    public static void e(String msg){
        if(DEBUG){
            Log.e(TAG,msg);
        }
    }
    public static void v(String msg){
        if(DEBUG){
            Log.v(TAG,msg);
        }
    }
    public static void w(String msg){
        if(DEBUG){
            Log.w(TAG,msg);
        }
    }
}
