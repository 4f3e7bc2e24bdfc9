// Stand-in for the Tencent AV SDK's multi-member room (com.tencent.av.sdk), which no registry
// serves: a room joined through AVContext.enterRoom; nothing is streamed. Other members appear
// only as the other side (the stand-in server's doctor) enters them through AVContext.setMember.
package com.tencent.av.sdk;

public class AVRoomMulti {

    /** onEndpointsUpdateInfo's events: members whose camera video came on (entered) or went off. */
    public static final int EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO = 3;
    public static final int EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO = 4;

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

        void onEndpointsUpdateInfo(int eventid, String[] updateList);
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
