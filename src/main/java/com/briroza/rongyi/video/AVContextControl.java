/*
 * Keeps at most one AVContext and tracks whether a start or a stop is in progress. setAVConfig
 * must be called before startContext, which otherwise returns -1. A start creates the context at
 * once, but hasAVContext and getAVContext report it only after the SDK's callback clears the
 * starting flag. A start refused at once or failed in the callback destroys the context and clears
 * the field, so a later startContext can try again.
 */
package com.briroza.rongyi.video;

import android.content.Context;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVError;

/**
 * Owns the video SDK's AVContext: configured with setAVConfig, started with startContext (the
 * SDK answers through a callback), stopped with stopContext.
 */
class AVContextControl {
    private static final int ERR_NO_CONFIG = -1;

    private Context mContext;
    private AVContext mAVContext;
    private AVContext.StartParam mConfig;
    private boolean mIsInStartContext = false;
    private boolean mIsInStopContext = false;

    AVContextControl(Context context) {
        mContext = context;
    }

    void setAVConfig(int appId, String accountType, String identifier, String userSig) {
        mConfig = new AVContext.StartParam();
        mConfig.sdkAppId = appId;
        mConfig.accountType = accountType;
        // The app id is also passed as its decimal string, for example 1400000001 becomes
        // "1400000001".
        mConfig.appIdAt3rd = Integer.toString(appId);
        mConfig.identifier = identifier;
        mConfig.userSig = userSig;
    }

    /**
     * Starts a context with the last configuration; AV_OK when the start was accepted (or a context
     * is already there). A start the SDK refuses leaves no context.
     */
    int startContext() {
        if (mConfig == null) {
            return ERR_NO_CONFIG;
        }
        if (mAVContext != null) {
            return AVError.AV_OK;
        }
        final AVContext context = AVContext.createInstance(mContext);
        mAVContext = context;
        mIsInStartContext = true;
        int ret = context.start(mConfig, new AVCallback() {
            @Override
            public void onComplete(int result, String errMsg) {
                mIsInStartContext = false;
                // The identity check keeps a late callback from destroying a context that
                // stopContext has already cleared, after which a new start may have put another
                // context in the field.
                if (result != AVError.AV_OK && mAVContext == context) {
                    context.destroy();
                    mAVContext = null;
                }
            }
        });
        // A start refused at once is cleaned up here, on the caller's thread, and the error code
        // is handed back to the caller.
        if (ret != AVError.AV_OK && mAVContext == context) {
            mIsInStartContext = false;
            context.destroy();
            mAVContext = null;
        }
        return ret;
    }

    void stopContext() {
        if (mAVContext != null) {
            mIsInStopContext = true;
            mAVContext.stop(null);
            mAVContext.destroy();
            mAVContext = null;
            mIsInStopContext = false;
        }
    }

    boolean hasAVContext() {
        // Returns false while a start is pending, so callers never get a context the SDK has not
        // confirmed.
        return mAVContext != null && !mIsInStartContext;
    }

    AVContext getAVContext() {
        return hasAVContext() ? mAVContext : null;
    }

    String getSelfIdentifier() {
        return mConfig == null ? null : mConfig.identifier;
    }

    boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    boolean getIsInStopContext() {
        return mIsInStopContext;
    }
}
