// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk), which no registry serves: the
// result of a platform action (see Platform: the stand-in answers onComplete).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
