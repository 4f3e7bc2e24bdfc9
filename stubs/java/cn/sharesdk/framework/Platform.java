// Stand-in for ShareSDK's Platform (cn.sharesdk), which no registry serves. There is no WeChat
// here and nothing goes to any network: share(params) keeps the params and answers the
// listener's onComplete(platform, ACTION_SHARE, empty map) on the main thread afterwards (so the
// caller's own steps after share() come first), as if the user had shared.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private ShareParams lastShared;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShared = params;
        final PlatformActionListener l = listener;
        if (l != null) {
            // Answers on the main thread here; ShareSDK calls the listener off the UI thread, so
            // view updates there need their own posting.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    public ShareParams getLastShared() {
        return lastShared;
    }
}
