/*
 * Stores and reads single values in one private preferences file named share_data, picking the
 * typed SharedPreferences call from the runtime type of the value on put and of the default on
 * get.
 */
package com.ixvenor.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store; values are put and read by the type of the value (or of the default).
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any other type, and null, is stored as its String.valueOf text, so a null value becomes the
     * string "null"; apply updates memory at once and writes to disk in the background.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The default must have the type stored under the key, e.g. put(ctx, "n", 3) then get(ctx,
     * "n", 0) gives Integer 3; a null or other default reads the key as a String with null as the
     * fallback.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, null);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
