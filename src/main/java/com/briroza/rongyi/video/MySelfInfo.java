/*
 * Holds, in one shared object, the user's own video-SDK identity: an identifier, a signature and a
 * role number, each null or 0 until its setter runs.
 */
package com.briroza.rongyi.video;

/**
 * The user's own identity in the video SDK: identifier, signature and role (idStatus).
 */
public class MySelfInfo {
    private static MySelfInfo instance;
    private String id;
    private String userSig;
    private int idStatus;

    /**
     * Creates the object on its first call; every later call returns that same object.
     */
    public static MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }
}
