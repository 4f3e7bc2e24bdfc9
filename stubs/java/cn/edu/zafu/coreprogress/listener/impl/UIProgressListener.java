// Stand-in for the coreprogress UIProgressListener (cn.edu.zafu.coreprogress), which no
// registry serves: hears an upload's progress on the main thread - onUIStart once with the
// first report, onUIProgress with every report, onUIFinish once the body has been written.
package cn.edu.zafu.coreprogress.listener.impl;

import android.os.Handler;
import android.os.Looper;

public abstract class UIProgressListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    /** Called from the thread that writes the body; passes the report to the main thread. */
    public void onProgress(final long bytesWrite, final long contentLength, final boolean done) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    onUIStart(bytesWrite, contentLength, done);
                }
                onUIProgress(bytesWrite, contentLength, done);
                if (done) {
                    onUIFinish(bytesWrite, contentLength, done);
                }
            }
        });
    }

    public abstract void onUIProgress(long bytesWrite, long contentLength, boolean done);

    public void onUIStart(long bytesWrite, long contentLength, boolean done) {
    }

    public void onUIFinish(long bytesWrite, long contentLength, boolean done) {
    }
}
