// Stand-in for ShareSDK's WeChat friend platform (cn.sharesdk), which no registry serves:
// a Platform named NAME (see Platform: sharing answers onComplete, without network).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
