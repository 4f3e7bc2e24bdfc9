// Stand-in for the Tencent AV SDK's multi-member room (com.tencent.av.sdk), which no registry
// serves: a room joined through AVContext.enterRoom; nothing is streamed, and no other member
// ever appears.
package com.tencent.av.sdk;

public class AVRoomMulti {

    /** What enterRoom is asked for. */
    public static class EnterParam {
        public int relationId;
        public long authBits = -1;

        public EnterParam(int relationId) {
            this.relationId = relationId;
        }
    }

    /** Room events, delivered on the main thread. */
    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason);
    }

    private final int roomId;

    AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getQualityTips() {
        return "";
    }
}
