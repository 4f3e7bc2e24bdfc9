/*
 * Wraps an org.json JSONArray with index-based getters that catch JSONException: an index out of
 * range or a value of the wrong type yields the caller's default after the stack trace is printed.
 * Nested objects and arrays come back wrapped as JSONUtil and JSONArrayUtil, so parsing can go on
 * in the same default-based style.
 */
package com.briroza.rongyi.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayUtil {
    /**
     * May be null when built from a null array; length reports 0 in that case.
     */
    private JSONArray array;

    public int length() {
        if (array != null) {
            return array.length();
        } else {
            return 0;
        }
    }

    public JSONArrayUtil() {
        try {
            // Starts with an empty array, so length gives 0 and every getter returns its default.
            this.array = new JSONArray("[]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArrayUtil(JSONArray array) {
        this.array = array;
    }

    /**
     * Android's org.json coerces compatible values, so a number at this index comes back as its
     * text, e.g. 12 gives "12"; an index past the end gives the default.
     */
    public String getString(int position, String defaultValue) {
        String value;
        try {
            value = array.getString(position);
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Numeric strings are coerced, e.g. "7" gives 7; text that is not a number triggers the
     * default.
     */
    public int getInt(int position, int defaultValue) {
        int value;
        try {
            value = array.getInt(position);
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public long getLong(int position, long defaultValue) {
        long value;
        try {
            value = array.getLong(position);
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public double getDouble(int position, double defaultValue) {
        double value;
        try {
            value = array.getDouble(position);
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public boolean getBoolean(int position, boolean defaultValue) {
        boolean value;
        try {
            value = array.getBoolean(position);
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A non-object entry, such as a string or number, gives the default instead of a wrapper.
     */
    public JSONUtil getJSONUtil(int position, JSONUtil defaultValue) {
        JSONUtil value;
        try {
            value = new JSONUtil(array.getJSONObject(position));
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public JSONArrayUtil getJSONArrayUtil(int position, JSONArrayUtil defaultValue) {
        JSONArrayUtil value;
        try {
            value = new JSONArrayUtil(array.getJSONArray(position));
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }
}
