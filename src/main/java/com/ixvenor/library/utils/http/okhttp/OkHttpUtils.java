/*
 * Lazily builds one shared instance holding an OkHttpClient with 30-second connect, read and write
 * timeouts and the Platform used for main-thread delivery; both are fixed once built.
 */
package com.ixvenor.library.utils.http.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that MTHttp sends every request with, and the platform that
 * delivers callbacks on the main thread.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Platform mPlatform;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mPlatform = new Platform();
    }

    /**
     * Double-checked locking: the volatile field and the second null check under the class lock
     * let concurrent first calls build only one instance.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Platform getPlatform() {
        return mPlatform;
    }
}
