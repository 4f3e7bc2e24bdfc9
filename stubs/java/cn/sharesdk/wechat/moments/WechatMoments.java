// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk), which no registry serves:
// a Platform named NAME (see Platform: sharing answers onComplete, without network).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
