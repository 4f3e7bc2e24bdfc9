package com.briroza.rongyi.video;

/**
 * The video room about to be joined: its host (the user's own id) and its number.
 */
public class CurLiveInfo {
    /**
     * These are static, so there is one room per process. Setting them again replaces the previous
     * room.
     */
    private static String hostID;
    private static int roomNum;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }
}
