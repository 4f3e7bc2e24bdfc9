// Stand-in for ShareSDK's entry point (cn.sharesdk), which no registry serves: init does
// nothing; getPlatform gives the WeChat friend (Wechat.NAME) or Moments (WechatMoments.NAME)
// stand-in, null for any other name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
