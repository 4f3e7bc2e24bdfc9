package com.ixvenor.library;

import android.os.Looper;

import com.ixvenor.library.utils.http.okhttp.OkHttpUtils;
import com.ixvenor.library.utils.http.okhttp.callback.CallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static HTTP entry point of the app. Every request carries all entries of {@link #headers};
 * POST bodies are JSON text. Callbacks: onBefore on the main thread before the request is sent,
 * generateFinalResult on the worker thread, then onSuccess/onError and onAfter on the main thread.
 */
public class MTHttp {

    /** Sent as request headers on every call (e.g. Authorization_Token). */
    public static Map<String, String> headers = new HashMap<String, String>();

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /** Request id handed to the callbacks; callers never inspect it. */
    private static final int REQUEST_ID = 0;

    /** errorType of a failure in sending or reading the request. */
    public static final int ERROR_NETWORK = 0;

    private static final String MESSAGE_NETWORK = "网络连接失败，请检查网络";
    private static final String MESSAGE_SERVER = "网络请求数据失败";

    public static void post(String url, String json, CallBack cb) {
        // The url itself becomes the request tag.
        post(url, url, json, cb);
    }

    public static void post(String url, Object tag, String json, CallBack cb) {
        // The headers are copied when each request is built, so later changes to the map affect
        // only later requests. A null name or value makes Headers.of throw.
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .headers(Headers.of(headers))
                .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                .build();
        execute(request, cb);
    }

    public static void get(String url, CallBack cb) {
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .headers(Headers.of(headers))
                .get()
                .build();
        execute(request, cb);
    }

    /**
     * Multipart POST: every entry of params as a form field and the file as part "files".
     */
    public static void uploadFile(String url, Map<String, String> params, File file, CallBack cb) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The file travels as part "files" under its own name; it is read when the request body is
        // written.
        body.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .headers(Headers.of(headers))
                .post(body.build())
                .build();
        execute(request, cb);
    }

    /**
     * Calls onBefore on the main thread, then sends the request.
     */
    private static void execute(final Request request, final CallBack cb) {
        // onBefore must run on the main thread. From another thread both it and the enqueue are
        // posted there, so they run after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cb.onBefore(request, REQUEST_ID);
            enqueue(request, cb);
        } else {
            OkHttpUtils.getInstance().getPlatform().execute(new Runnable() {
                @Override
                public void run() {
                    cb.onBefore(request, REQUEST_ID);
                    enqueue(request, cb);
                }
            });
        }
    }

    private static void enqueue(Request request, final CallBack cb) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A send or read failure reports errorType ERROR_NETWORK.
                cb.sendFailResultCallback(call, e, MESSAGE_NETWORK, ERROR_NETWORK, REQUEST_ID);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // HTTP codes start at 100, so an errorType of 0 never comes from a non-2xx
                    // answer.
                    if (!response.isSuccessful()) {
                        // A non-2xx answer is a failure; errorType carries the HTTP code.
                        cb.sendFailResultCallback(call,
                                new IOException("request failed, response code is " + response.code()),
                                MESSAGE_SERVER, response.code(), REQUEST_ID);
                        return;
                    }
                    cb.generateFinalResult(call, response, REQUEST_ID);
                } catch (Exception e) {
                    cb.sendFailResultCallback(call, e, MESSAGE_SERVER, ERROR_NETWORK, REQUEST_ID);
                } finally {
                    // The body is closed on every path, so generateFinalResult must finish reading
                    // it before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }
}
