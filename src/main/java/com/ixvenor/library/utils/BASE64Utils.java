package com.ixvenor.library.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of UTF-8 text. Uses Base64.DEFAULT, which wraps lines: callers strip the newlines.
 */
public class BASE64Utils {

    public static String encodeBase64(String text) {
        try {
            // Java requires every platform to support UTF-8, so this default-charset branch is not
            // expected to run.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        }
    }
}
