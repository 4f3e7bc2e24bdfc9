/*
 * Starts the app's WebSocket connection whenever a registered broadcast arrives. onReceive calls
 * initSocket, which reads the stored user, writes that user's socket URL into the shared
 * Constants.WS_URL (WebSocketWorker reuses it for reconnects) and asks WebSocketWorker to connect.
 */
package com.briroza.rongyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.utils.WebSocketWorker;
import com.briroza.rongyi.video.Constants;

import java.net.URI;

import org.java_websocket.drafts.Draft_17;

public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        initSocket();
    }


    public void initSocket() {
        try {
            User user = UserUtil.getUser(RongYiApplication.getContext());
            // With no stored user, or on any failure below such as a malformed URI, no connection
            // is attempted and canShowAddress is set.
            if (user == null) {
                RongYiApplication.canShowAddress = true;
            } else {
                Constants.WS_URL = Constants.WS_URL_HEAD + user.getId();
                URI uri = new URI(Constants.WS_URL);
                // A null handler keeps whatever handler the worker already holds; a new connection
                // starts only if the worker has no instance yet.
                WebSocketWorker.getInstance(uri, new Draft_17(), null);
            }
        } catch (Exception e) {
            RongYiApplication.canShowAddress = true;
            Log.d("=SOCKET=", e.toString());
        }
    }

}
