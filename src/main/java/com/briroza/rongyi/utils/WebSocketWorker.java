/*
 * Keeps one app-wide WebSocket client connected and relays incoming text to a Handler. getInstance
 * creates and connects the client on a new thread when none exists, so it can return null before
 * that thread assigns the instance. Received text reaches the current Handler only while the app's
 * task is on top; on close, a task posted to that Handler five seconds later drops the instance
 * and calls getInstance again with the URL in Constants.WS_URL. setInstance clears both the
 * instance and the Handler, which stops that reconnect loop.
 */
package com.briroza.rongyi.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.video.Constants;
import com.ixvenor.library.utils.NetworkUtils;

import java.net.URI;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketWorker extends WebSocketClient {
    private static WebSocketWorker instance;
    /**
     * The default handler does nothing with messages; any non-null handler passed to getInstance
     * replaces it.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Limits the no-network toast to one per outage: cleared after it is shown, set again on each
     * successful open.
     */
    private static boolean netTips = true;


    public static WebSocketWorker getInstance(final URI serverUri, final Draft draft, Handler handler) throws InterruptedException {
        if (instance == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        instance = new WebSocketWorker(serverUri, draft);
                        // connectBlocking waits on this worker thread until the handshake
                        // finishes, keeping the caller's thread free.
                        instance.connectBlocking();
                    } catch (Exception e) {
                        Log.d("=SOCKET=", "GetInstance:" + e.toString());
                    }
                }
            }).start();
        }
        if (handler != null) {
            mHandler = handler;
        }
        return instance;
    }

    public WebSocketWorker(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Log.d("=SOCKET=", "onOpen");
        netTips = true;
    }

    @Override
    public void onMessage(String text) {
        Log.d("=SOCKET=", "onMessage" + text);
        if (mHandler != null) {
            // Messages arriving while another app is on top are logged and dropped, not queued.
            if (isApplicationBroughtToBackground()) {
                Log.d("=SOCKET=", "应用在后台");

            } else {
                Log.d("=SOCKET=", "应用在前台");
                Message message = mHandler.obtainMessage();
                message.obj = text;
                mHandler.sendMessage(message);
            }

        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("=SOCKET=", "onClose " + reason);
        System.gc();
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (netTips && !NetworkUtils.isNetWorkConnected(RongYiApplication.getContext()) && !NetworkUtils.isWifi(RongYiApplication.getContext())) {
                            netTips = false;
                            ToastUtils.showToast("请检查网络");
                        }
                        URI uri = new URI(Constants.WS_URL);
                        // Clearing the instance is what lets getInstance build a fresh client
                        // instead of returning the closed one.
                        instance = null;
                        getInstance(uri, new Draft_17(), mHandler);
                        Log.d("=SOCKET=", "重新连接");
                    } catch (Exception e) {
                        Log.d("=SOCKET=", "onClose:" + e.toString());
                    }
                }
            }, 5000);
        }

    }

    @Override
    public void onError(Exception e) {
        Log.d("=SOCKET=", "onError");
    }

    public boolean isApplicationBroughtToBackground() {
        // Reads only the single top task; if its activity belongs to another package the app
        // counts as backgrounded, and an empty list counts as foreground.
        ActivityManager am = (ActivityManager) RongYiApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(RongYiApplication.getContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void setInstance() {
        instance = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
