// Stand-in for the Tencent AV SDK's context (com.tencent.av.sdk), which no registry serves. It
// contacts no network and drives no device: start answers AV_OK, enterRoom joins the room with
// AV_OK, exitRoom leaves it; answers come on the main thread. The audio/video controls only
// remember their switches. setMember is the stand-in's own door for the other side of a call.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AVContext {

    /** Account data for start. */
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
        public String userSig;
    }

    /**
     * The stand-in's rooms, process-wide: room id -> the other side's members with camera video;
     * the contexts now in a room.
     */
    private static final Map<Integer, Set<String>> members = new HashMap<>();
    private static final Set<AVContext> entered = new LinkedHashSet<>();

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

    /**
     * Not an SDK call: the other side's member (identifier) enters the room with camera video, or
     * leaves it. Contexts in the room hear it (onEndpointsUpdateInfo); one entering later is told
     * of the members there.
     */
    public static synchronized void setMember(int roomId, String identifier, boolean inRoom) {
        Set<String> ids = members.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
        if (inRoom ? ids.add(identifier) : ids.remove(identifier)) {
            for (AVContext c : entered) {
                if (c.room.getRoomId() == roomId) {
                    c.postMembers(c.roomListener, inRoom ? AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO
                            : AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO, new String[]{identifier});
                }
            }
        }
    }

    private void postMembers(final AVRoomMulti.EventListener listener, final int eventId, final String[] ids) {
        if (listener != null && ids.length > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEndpointsUpdateInfo(eventId, ids);
                }
            });
        }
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
        leave();
        startParam = null;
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
        synchronized (AVContext.class) {
            entered.add(this);
            Set<String> ids = members.get(room.getRoomId());
            if (ids != null) {
                postMembers(listener, AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO, ids.toArray(new String[0]));
            }
        }
        return AVError.AV_OK;
    }

    public int exitRoom() {
        final AVRoomMulti.EventListener listener = roomListener;
        leave();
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

    private void leave() {
        synchronized (AVContext.class) {
            entered.remove(this);
        }
        room = null;
    }
}
