package com.ixvenor.library.utils.http.okhttp;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: every runnable handed to {@link #execute(Runnable)} is posted to
 * the main Looper.
 */
public class Platform {

    public void execute(Runnable runnable) {
        // Posting defers the runnable even on the main thread, so it never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
