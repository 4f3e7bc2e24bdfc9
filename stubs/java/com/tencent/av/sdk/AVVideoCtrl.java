// Stand-in for the Tencent AV SDK's video control (com.tencent.av.sdk), which no registry
// serves: no camera or renderer is driven; the camera switch is remembered and answers AV_OK.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    private boolean cameraEnabled;
    private int cameraId = FRONT_CAMERA;

    /**
     * Always empty in this stub, which gathers no quality figures; the SDK answers a text on the
     * video stream's quality here.
     */
    public String getQualityTips() {
        return "";
    }

    public int enableCamera(int cameraId, boolean enable) {
        this.cameraId = cameraId;
        this.cameraEnabled = enable;
        return AVError.AV_OK;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public int getCameraId() {
        return cameraId;
    }
}
