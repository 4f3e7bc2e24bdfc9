package com.ixvenor.library.utils.http.okhttp.callback;

import android.content.Context;

import com.ixvenor.library.utils.ToastUtils;
import com.ixvenor.library.utils.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of one MTHttp request. onBefore, onSuccess, onError and onAfter run on the main
 * thread; generateFinalResult runs on the worker thread that received the response and hands
 * its result to sendSuccessResultCallback.
 */
public abstract class CallBack<T> {

    /** Context used to show the error tip; may be null. */
    protected Context mContext;
    /** When set, a failure's message is shown as a toast unless onError handles it. */
    protected boolean isShowTip;

    /**
     * Called on the main thread before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * Called on the main thread after onSuccess or onError.
     */
    public void onAfter(int id) {
    }

    /**
     * Called on the main thread with the value passed to sendSuccessResultCallback.
     */
    public abstract void onSuccess(T result, int id);

    /**
     * Called on the main thread when the request fails. The default shows the message as a toast
     * when isShowTip is set and returns false; an override that returns true without calling
     * super marks the error as handled.
     */
    public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
        // No toast is shown without a context or a message, even when isShowTip is set.
        if (isShowTip && mContext != null && errorMessage != null) {
            ToastUtils.showToast(mContext, errorMessage);
        }
        return false;
    }

    /**
     * Reads the response on the worker thread and passes the result to
     * {@link #sendSuccessResultCallback(Object, int)}.
     */
    public abstract void generateFinalResult(Call call, Response response, int id) throws Exception;

    /**
     * Delivers onSuccess and then onAfter on the main thread.
     */
    public void sendSuccessResultCallback(final T result, final int id) {
        // Posted to the main looper, so onSuccess runs after generateFinalResult returns, never
        // inside it.
        OkHttpUtils.getInstance().getPlatform().execute(new Runnable() {
            @Override
            public void run() {
                onSuccess(result, id);
                // Runs only after onSuccess returns. An exception thrown from onSuccess skips it.
                onAfter(id);
            }
        });
    }

    /**
     * Delivers onError and then onAfter on the main thread.
     */
    public void sendFailResultCallback(final Call call, final Exception e, final String errorMessage,
                                       final int errorType, final int id) {
        // Posted like the success path, so onError never runs on the worker thread.
        OkHttpUtils.getInstance().getPlatform().execute(new Runnable() {
            @Override
            public void run() {
                // onAfter follows whatever onError returns.
                onError(call, e, errorMessage, errorType, id);
                onAfter(id);
            }
        });
    }
}
