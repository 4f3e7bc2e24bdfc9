package com.briroza.rongyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.sharepreference.RongYiSp;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.utils.WebSocketWorker;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.widget.RongYiTitle;

import java.net.URI;

import org.java_websocket.drafts.Draft_17;

/**
 * Base of the app's screens: the title bar, the shared preferences, and the socket whose messages
 * reach the screen in front through mHandler (msg.obj holds the message text).
 */
public class RongYiBaseActivity extends AppCompatActivity {

    protected Context context;
    protected Handler mHandler;
    protected RongYiTitle mTitleBar;
    protected RongYiSp rongYiSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Subclasses may replace mHandler after super.onCreate, as LiveActivity does. onResume
        // runs later, so initSocket attaches the replacement.
        mHandler = new Handler();
        rongYiSp = RongYiSp.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the socket delivers to whichever screen is in front.
        initSocket();
    }

    /**
     * Sets the title bar's text: the string resource when titleRes is not 0, else the first title.
     * The left text goes back.
     */
    protected void initTitleBar(int titleRes, String... title) {
        mTitleBar = (RongYiTitle) findViewById(R.id.titlebar);
        if (mTitleBar == null) {
            return;
        }
        // A non-zero titleRes wins over the title varargs. With neither, the layout's title stays.
        if (titleRes != 0) {
            mTitleBar.setTitleText(getString(titleRes));
        } else if (title != null && title.length > 0) {
            mTitleBar.setTitleText(title[0]);
        }
        mTitleBar.addLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setText(TextView textView, String text) {
        // Null shows as an empty string.
        textView.setText(text == null ? "" : text);
    }

    protected void setEditext(EditText editText, String text) {
        // Null or empty text leaves the field as it is. Otherwise the cursor goes to the end of
        // the new text.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * For a logged-in user, attaches this screen's handler to the socket, opening it if needed.
     */
    public void initSocket() {
        User user = UserUtil.getUser(this);
        if (user == null || !UserUtil.isLogined(this)) {
            return;
        }
        try {
            // WS_URL is a shared static rewritten per user. initHandsShake and closeSocket reuse
            // it, so they address the socket of whoever last ran this.
            Constants.WS_URL = Constants.WS_URL_HEAD + user.getId();
            WebSocketWorker.getInstance(new URI(Constants.WS_URL), new Draft_17(), mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the doctor who wrote last (Constants.DOCTORID) with a message of the given type.
     */
    protected void initHandsShake(String type) {
        User user = UserUtil.getUser(this);
        if (user == null) {
            return;
        }
        JSONObject msgMap = new JSONObject();
        msgMap.put("type", type);
        JSONObject message = new JSONObject();
        message.put("receiverId", Constants.DOCTORID);
        message.put("sendId", user.getId());
        message.put("msgMap", msgMap);
        try {
            WebSocketWorker worker = WebSocketWorker.getInstance(new URI(Constants.WS_URL), new Draft_17(), mHandler);
            // A message is sent only on an open connection; otherwise it is dropped without
            // notice.
            if (worker != null && worker.getConnection().isOpen()) {
                worker.send(message.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops delivery and reconnects, then closes the connection.
     */
    protected void closeSocket() {
        // A logged-out user has no socket opened by initSocket, so there is nothing to close.
        if (!UserUtil.isLogined(this)) {
            return;
        }
        try {
            WebSocketWorker worker = WebSocketWorker.getInstance(new URI(Constants.WS_URL), new Draft_17(), null);
            if (worker != null) {
                worker.setInstance();
                worker.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
