package com.ixvenor.library.utils.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the response body as text to onSuccess.
 */
public abstract class StringCallBack extends CallBack<String> {

    @Override
    public void generateFinalResult(Call call, Response response, int id) throws Exception {
        // string() reads the whole body into memory and closes it. The body can be read only once.
        sendSuccessResultCallback(response.body().string(), id);
    }
}
