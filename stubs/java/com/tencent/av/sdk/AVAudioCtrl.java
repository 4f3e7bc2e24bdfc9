// Stand-in for the Tencent AV SDK's audio control (com.tencent.av.sdk), which no registry
// serves: no device is driven; switches are remembered and quality tips are empty.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean micEnabled;
    private boolean speakerEnabled;

    public String getQualityTips() {
        return "";
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speakerEnabled = enable;
        return true;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }
}
