/*
 * Runs the patient's side of a video consultation in a multi-member AV room. onCreate sets up the
 * video layer, replaces the base handler with one that watches socket messages, and calls
 * ensureContextThenEnter. That method polls once a second until the AV context exists and then
 * calls enterRoom. The room listener turns on camera, mic and speaker, tracks remote cameras
 * through QavsdkControl, and closes the screen on a failed entry or a disconnect. Hang-up, the
 * doctor's record and onDestroy all leave through leaveRoom, and inRoom keeps it from exiting
 * twice.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.SocketObject;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.video.CurLiveInfo;
import com.briroza.rongyi.video.QavsdkControl;
import com.briroza.rongyi.video.VideoHelper;
import com.google.gson.Gson;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

/**
 * The video consultation: joins the room CurLiveInfo.getRoomNum() with the user's AV context
 * (started first when the opener did not) and shows the user's own camera while waiting for the
 * doctor, then the doctor's beside it while he is in the room; hanging up leaves the room. The
 * record the doctor writes at the end (a socket message of a type other than the assignment's "0")
 * leaves the room and opens AppealConfirmActivity with it.
 */
public class LiveActivity extends RongYiBaseActivity implements View.OnClickListener {
    /**
     * Milliseconds between checks for the AV context.
     */
    private static final int RETRY_DELAY = 1000;
    /** The video source type of a member's camera, as the user's own view. */
    private static final int VIDEO_SRC_CAMERA = 1;

    private View avRoot;
    private TextView tvStatus;
    /**
     * Set once the signature request has started, so the retries do not start VideoHelper again
     * every second.
     */
    private boolean sigRequested;
    /**
     * True between a successful entry and an exit or disconnect; leaveRoom exits the room only
     * while it is set.
     */
    private boolean inRoom;

    /**
     * Kept in a field so leaveRoom can remove the pending retry with removeCallbacks.
     */
    private final Runnable enterWhenReady = new Runnable() {
        @Override
        public void run() {
            ensureContextThenEnter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initTitleBar(R.string.live_title);
        avRoot = findViewById(R.id.av_video_layer_ui);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        findViewById(R.id.btn_hang_up).setOnClickListener(this);
        // Binds QavsdkControl's video views to avRoot before any room call.
        QavsdkControl.getInstance().initAvUILayer(this, avRoot);
        // The base handler is replaced here in onCreate, before onResume hands mHandler to the
        // socket, so socket messages reach this handler; the retry runnable is posted on it too.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SocketObject socket = new Gson().fromJson((String) msg.obj, SocketObject.class);
                // Type "0" is the assignment message and is ignored. Any other type carries the
                // record, passed on as the AppealDetail extra. Messages that parse to null or lack
                // msgMap are dropped.
                if (socket != null && socket.getMsgMap() != null && !"0".equals(socket.getMsgMap().getType())) {
                    // The room is left before the next screen starts, so the camera is switched
                    // off at once rather than in onDestroy.
                    leaveRoom();
                    Intent i = new Intent(context, AppealConfirmActivity.class);
                    i.putExtra("AppealDetail", socket.getMsgMap());
                    startActivity(i);
                    finish();
                }
            }
        };
        ensureContextThenEnter();
    }

    /**
     * Enters the room as soon as the AV context exists; until then (openers other than the waiting
     * room may not have started it) it asks for the user's signature once and checks again every
     * second.
     */
    private void ensureContextThenEnter() {
        if (QavsdkControl.getInstance().hasAVContext()) {
            enterRoom();
            return;
        }
        tvStatus.setText(R.string.live_connecting);
        // The signature is requested only when none was requested here yet, no context start is
        // already running, and a user with an id is stored.
        if (!sigRequested && !QavsdkControl.getInstance().getIsInStartContext()
                && UserUtil.getUser(context) != null && !TextUtils.isEmpty(UserUtil.getUser(context).getId())) {
            sigRequested = true;
            new VideoHelper(context).initApp();
        }
        // Reposts itself after a second whether or not a request was made; the loop ends when
        // hasAVContext is true or leaveRoom removes the callback.
        mHandler.postDelayed(enterWhenReady, RETRY_DELAY);
    }

    private void enterRoom() {
        final AVContext avContext = QavsdkControl.getInstance().getAVContext();
        // Failure can come back two ways, at once through ret or later through
        // onEnterRoomComplete; both show a toast and finish.
        int ret = avContext.enterRoom(new AVRoomMulti.EventListener() {
            @Override
            public void onEnterRoomComplete(int result) {
                if (result != AVError.AV_OK) {
                    ToastUtils.showToast(getString(R.string.live_enter_fail));
                    finish();
                    return;
                }
                inRoom = true;
                QavsdkControl control = QavsdkControl.getInstance();
                // The room is stored in QavsdkControl, and leaveRoom resets it to null.
                control.setAvRoomMulti(avContext.getRoom());
                avContext.getVideoCtrl().enableCamera(AVVideoCtrl.FRONT_CAMERA, true);
                avContext.getAudioCtrl().enableMic(true);
                avContext.getAudioCtrl().enableSpeaker(true);
                String selfId = control.getSelfIdentifier();
                control.setSelfId(selfId);
                // The user's own stream is registered under the self identifier and shown
                // mirrored.
                control.setLocalHasVideo(true, selfId);
                control.setMirror(true);
                tvStatus.setText(R.string.live_wait_doctor);
            }

            @Override
            public void onExitRoomComplete() {
                inRoom = false;
            }

            @Override
            public void onEndpointsUpdateInfo(int eventid, String[] updateList) {
                QavsdkControl control = QavsdkControl.getInstance();
                // One event can list several members; each gets the same handling, chosen by the
                // event id.
                for (String id : updateList) {
                    if (eventid == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO) {
                        control.addRemoteVideoMembers(id);
                        control.setRemoteHasVideo(id, VIDEO_SRC_CAMERA, true);
                    } else if (eventid == AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO) {
                        control.closeMemberView(id);
                    }
                }
                // The status text is cleared while any remote video remains and shows the waiting
                // text again once the last one closes.
                tvStatus.setText(control.getRemoteVideoIds().isEmpty() ? getString(R.string.live_wait_doctor) : "");
            }

            @Override
            public void onRoomDisconnect(int reason) {
                inRoom = false;
                ToastUtils.showToast(getString(R.string.live_enter_fail));
                finish();
            }
        }, new AVRoomMulti.EnterParam(CurLiveInfo.getRoomNum()));
        if (ret != AVError.AV_OK) {
            ToastUtils.showToast(getString(R.string.live_enter_fail));
            finish();
        }
    }

    private void leaveRoom() {
        // The pending retry is removed first, so a later tick cannot call enterRoom after the
        // screen has left.
        mHandler.removeCallbacks(enterWhenReady);
        // inRoom is cleared before exiting, so the call from onDestroy after a hang-up or a record
        // message does nothing.
        if (inRoom) {
            inRoom = false;
            AVContext avContext = QavsdkControl.getInstance().getAVContext();
            if (avContext != null) {
                avContext.getVideoCtrl().enableCamera(AVVideoCtrl.FRONT_CAMERA, false);
                avContext.exitRoom();
            }
            QavsdkControl.getInstance().clearVideoMembers();
            QavsdkControl.getInstance().setAvRoomMulti(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hang_up) {
            leaveRoom();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // QavsdkControl is resumed and paused along with the activity.
        QavsdkControl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QavsdkControl.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // onDestroy also covers leaving by the back key; the room is left before QavsdkControl's
        // video data is cleared and the control destroyed.
        leaveRoom();
        QavsdkControl.getInstance().clearVideoData();
        QavsdkControl.getInstance().onDestroy();
        super.onDestroy();
    }
}
