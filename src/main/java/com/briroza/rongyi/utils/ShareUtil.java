/*
 * Both public share methods build the same web-page share and differ only in the platform name
 * they pass on to ShareSDK. initShareSdk initializes the SDK with the application context rather
 * than the context of any screen. The outcome of a share reaches the caller only through the
 * PlatformActionListener it supplies.
 */
package com.briroza.rongyi.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.briroza.rongyi.RongYiApplication;

/**
 * Shares a web page to a WeChat friend or to WeChat Moments through ShareSDK.
 */
public class ShareUtil {

    public static void initShareSdk() {
        ShareSDK.initSDK(RongYiApplication.getContext());
    }

    public static void share_WxFriend(Context context, String title, String text, String imageUrl, String url,
                                      PlatformActionListener listener) {
        share(Wechat.NAME, title, text, imageUrl, url, listener);
    }

    public static void share_CircleFriend(Context context, String title, String text, String imageUrl, String url,
                                          PlatformActionListener listener) {
        share(WechatMoments.NAME, title, text, imageUrl, url, listener);
    }

    private static void share(String platformName, String title, String text, String imageUrl, String url,
                              PlatformActionListener listener) {
        // SHARE_WEBPAGE sends the title, text, image URL and link together as one web-page share.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is attached just before share is called, so the result callbacks for this
        // share go to this caller.
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
