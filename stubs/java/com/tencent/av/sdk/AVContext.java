// Stand-in for the Tencent AV SDK's context (com.tencent.av.sdk), which no registry serves. It
// contacts no network and drives no device: start answers AV_OK, enterRoom joins the room with
// AV_OK, exitRoom leaves it; answers come on the main thread. The audio/video controls only
// remember their switches.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVContext {

    /** Account data for start. */
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
        public String userSig;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private StartParam startParam;
    private AVRoomMulti room;
    private AVRoomMulti.EventListener roomListener;

    private AVContext() {
    }

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    public int start(StartParam param, final AVCallback callback) {
        startParam = param;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(AVError.AV_OK, "");
                }
            });
        }
        return AVError.AV_OK;
    }

    public int stop(final AVCallback callback) {
        startParam = null;
        room = null;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(AVError.AV_OK, "");
                }
            });
        }
        return AVError.AV_OK;
    }

    public void destroy() {
        startParam = null;
        room = null;
        roomListener = null;
    }

    public String getIdentifier() {
        return startParam != null ? startParam.identifier : null;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        room = new AVRoomMulti(param != null ? param.relationId : 0);
        roomListener = listener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnterRoomComplete(AVError.AV_OK);
                }
            });
        }
        return AVError.AV_OK;
    }

    public int exitRoom() {
        final AVRoomMulti.EventListener listener = roomListener;
        room = null;
        roomListener = null;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExitRoomComplete();
                }
            });
        }
        return AVError.AV_OK;
    }
}
