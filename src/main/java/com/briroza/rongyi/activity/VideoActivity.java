/*
 * Connects to a WebSocket server and turns each incoming text message into an appeal confirmation
 * screen. initSocket, overriding a base-class hook, builds a WebSocketWorker for Constants.WS_URL
 * and waits until the connection attempt ends. The button sends a fixed string over that socket.
 * Each received message is handed to the handler, which parses it with Gson as a SocketObject and
 * starts AppealConfirmActivity with its message map. onDestroy closes the socket.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.SocketObject;
import com.briroza.rongyi.video.Constants;
import com.ixvenor.library.utils.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class VideoActivity extends RongYiBaseActivity {
    private WebSocketWorker webSocketWorker;
    /**
     * The Handler is bound to the thread that constructs the activity. Socket callbacks therefore
     * pass text through it, and parsing and startActivity happen on that thread instead of the
     * socket's.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            SocketObject socket = gson.fromJson((String) msg.obj, SocketObject.class);
            Intent i = new Intent(context, AppealConfirmActivity.class);
            i.putExtra("AppealDetail", socket.getMsgMap());
            startActivity(i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        findViewById(R.id.qwe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSocketWorker.send("RongYi");
            }
        });

    }


    @Override
    public void initSocket() {
        URI uri = null;
        try {
            uri = new URI(Constants.WS_URL);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Draft_17 selects the RFC 6455 handshake for this client.
        webSocketWorker = new WebSocketWorker(uri, new Draft_17());
        try {
            // connectBlocking holds the calling thread until the connection opens or fails.
            webSocketWorker.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webSocketWorker.close();
    }


    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.d("onClose" + reason);
        }

        @Override
        public void onError(Exception e) {
            LogUtils.d("Exception" + e.getMessage() + e.toString());
        }

        @Override
        public void onMessage(String text) {
            // The raw frame text rides in obj, and handleMessage casts it back to String.
            Message message = new Message();
            message.obj = text;
            handler.sendMessage(message);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            LogUtils.d("open");
        }
    }
}
