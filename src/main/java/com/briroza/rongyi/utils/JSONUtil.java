/*
 * Wraps a JSONObject with key-based getters that return a caller-supplied default instead of
 * throwing. Each getter first checks that the key exists and is not JSON null, so absent or null
 * fields take the default without logging; only a present value of the wrong type goes through the
 * JSONException path, which prints a stack trace before returning the default. Arrays can be
 * returned raw or wrapped in JSONArrayUtil for index-based reads.
 */
package com.briroza.rongyi.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * Every method dereferences this object, so the constructor expects a non-null JSONObject.
     */
    private JSONObject json;

    public JSONUtil(JSONObject json) {
        this.json = json;
    }

    public String getString(String key, String defaultValue) {
        String value;
        try {
            // For example {"a":null} with key "a" returns the default without logging, while
            // {"a":5} returns "5" through Android's coercion to text.
            if (json.has(key) && !json.isNull(key)) {
                value = json.getString(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public int getInt(String key, int defaultValue) {
        int value;
        try {
            // A value such as "abc" fails conversion and takes the catch path; a double such as
            // 2.9 is truncated to 2 by org.json.
            if (json.has(key) && !json.isNull(key)) {
                value = json.getInt(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public long getLong(String key, long defaultValue) {
        long value;
        try {
            if (json.has(key) && !json.isNull(key)) {
                value = json.getLong(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public double getDouble(String key, double defaultValue) {
        double value;
        try {
            if (json.has(key) && !json.isNull(key)) {
                value = json.getDouble(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value;
        try {
            if (json.has(key) && !json.isNull(key)) {
                value = json.getBoolean(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public JSONObject getJSONObject(String key, JSONObject defaultValue) {
        JSONObject value;
        try {
            if (json.has(key) && !json.isNull(key)) {
                value = json.getJSONObject(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    public JSONArray getJSONArray(String key, JSONArray defaultValue) {
        JSONArray value;
        try {
            if (json.has(key) && !json.isNull(key)) {
                value = json.getJSONArray(key);
            } else {
                value = defaultValue;
            }
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike the other getters, the wrapper is built inside the try, so any JSONException while
     * fetching or constructing the array returns defaultValue.
     */
    public JSONArrayUtil getJSONArrayUtil(String key, JSONArrayUtil defaultValue) {
        JSONArrayUtil value;
        try {
            value = new JSONArrayUtil(json.has(key) && !json.isNull(key) ? json.getJSONArray(key) : new JSONArray(""));
        } catch (JSONException e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same presence test the getters use, letting callers tell a real value apart from a default.
     */
    public boolean existAndNotNull(String key) {
        return json.has(key) && !json.isNull(key);
    }
}
