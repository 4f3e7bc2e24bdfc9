// Stand-in for the Tencent AV SDK (com.tencent.av.sdk), which no registry serves: the answer
// of an asynchronous call (AVContext.start / stop), delivered on the main thread.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String message);
}
