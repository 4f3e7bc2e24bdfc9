/*
 * Shows the waiting screen of a video consultation. A doctor assignment, taken from the launching
 * intent or from a type "0" socket message, fills in the doctor details and starts a countdown.
 * startTimer's Timer thread posts the remaining seconds to handler, which updates the clock on the
 * main thread and, at zero, turns the enter button into a close button. The socket handler and the
 * countdown share RongYiApplication.roomID as a flag that lets only one assignment through at a
 * time. Tapping enter waits for the video SDK context, retrying every three seconds, then opens
 * LiveActivity with the room number kept in Constants.ROOMID.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.DoctorSocket;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.video.CurLiveInfo;
import com.briroza.rongyi.video.MySelfInfo;
import com.briroza.rongyi.video.QavsdkControl;
import com.briroza.rongyi.video.VideoHelper;
import com.ixvenor.library.utils.DateUtils;
import com.ixvenor.library.utils.NetworkUtils;
import com.ixvenor.library.utils.glide.GlideUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class QueueUpActivity extends RongYiBaseActivity implements View.OnClickListener {
    private TextView time;
    private RelativeLayout rl_main;
    private RelativeLayout rl_wait;
    private Timer timer;
    private TextView btn_enter;
    private DoctorSocket ds;
    private TextView name, degrees, hospital, details;
    private ImageView header;
    /**
     * Created with the activity on the main thread, so ticks posted from the Timer thread are
     * handled there and may touch views; msg.obj carries the remaining seconds as a boxed Integer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int totalTime = (int) msg.obj;
            // Zero or below ends the wait: the timer is stopped so no more ticks arrive, and the
            // clock is pinned at 0 rather than showing a negative value.
            if (totalTime <= 0) {
                timer.cancel();
                time.setText(DateUtils.changeTo(0));

                // The missed assignment is given up, so a later type "0" message is heard again.
                RongYiApplication.roomID = null;
                btn_enter.setText("知道了");
                // Replacing the listener means taps no longer reach onClick, so an expired
                // assignment can no longer open LiveActivity.
                btn_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_wait.setVisibility(View.GONE);
                        finish();
                    }
                });
            } else {
                time.setText(DateUtils.changeTo(totalTime));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queueup);
        initTitleBar(0, "");
        if (!RongYiApplication.quickOrNormal) {
            mTitleBar.setTitleText("快速问诊");
        } else {
            mTitleBar.setTitleText("预约问诊");
        }
        // When the extra is null or has another type, initData changes nothing and the screen
        // waits for a socket message.
        ds = (DoctorSocket) getIntent().getSerializableExtra("DoctorSocket");
        // Views are bound before initData because initData writes into them.
        initView();
        initData();
        // mHandler is declared outside this class; here it receives each socket message as a JSON
        // string.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //收到消息
                Log.d("=SOCKET=", (String) msg.obj);
                // Parse errors and a msg.obj that is not a String land in the catch and are only
                // logged, so a bad message is dropped.
                try {
                    Gson gson = new Gson();
                    DoctorSocket doctor = gson.fromJson((String) msg.obj, DoctorSocket.class);
                    if (doctor != null) {
                        if (doctor.getMsgMap() != null) {
                            if ("0".equals(doctor.getMsgMap().getType()) && RongYiApplication.roomID == null) {
                                Constants.DOCTORID = doctor.getSendId();
                                initHandsShake("0");
                                // Setting roomID here is what blocks later type "0" messages; it
                                // is cleared again when entering LiveActivity or when the
                                // countdown runs out.
                                RongYiApplication.roomID = doctor.getMsgMap().getRoomId();//连接成功
                                ds = doctor;
                                initData();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("=SOCKET=", e.toString() + e.getMessage());
                }
            }
        };
    }

    /**
     * Example: waitSeconds "80" starts the countdown at 60; a value of 20 or less gives a first
     * tick of zero or below, so the wait ends at once.
     */
    private void initData() {
        if (ds != null) {
            if (ds.getMsgMap() != null) {
                if ("0".equals(ds.getMsgMap().getType())) {
                    name.setText(ds.getMsgMap().getDoctorName());
                    degrees.setText(ds.getMsgMap().getDoctorDegree());
                    hospital.setText(ds.getMsgMap().getHospitalName());
                    hospital.setText(ds.getMsgMap().getHospitalName());
                    details.setText(ds.getMsgMap().getTipText());
                    GlideUtils.load(context, ds.getMsgMap().getDoctorHeadImg(), header);
                    // Constants.ROOMID is the value that onClick later hands to CurLiveInfo before
                    // starting LiveActivity.
                    Constants.ROOMID = Integer.parseInt(ds.getMsgMap().getRoomId());
                    CurLiveInfo.setRoomNum(Constants.ROOMID);
                    rl_main.setVisibility(View.GONE);
                    rl_wait.setVisibility(View.VISIBLE);
                    startTimer(Integer.parseInt(ds.getMsgMap().getWaitSeconds()) - 20);
                }
            }
        }
    }

    private void initView() {
        time = (TextView) findViewById(R.id.time);
        rl_wait = (RelativeLayout) findViewById(R.id.rl_wait);
        // Registering rl_wait makes the panel consume taps, but onClick has no case for it, so
        // those taps do nothing.
        rl_wait.setOnClickListener(this);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        btn_enter = (TextView) findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        degrees = (TextView) findViewById(R.id.degrees);
        hospital = (TextView) findViewById(R.id.hospital);
        header = (ImageView) findViewById(R.id.header);
        details = (TextView) findViewById(R.id.details);
    }

    private void startTimer(int time) {

        rl_main.setVisibility(View.GONE);
        rl_wait.setVisibility(View.VISIBLE);
        // A second call cancels the earlier Timer before replacing it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        final int finalTime = time;
        timer.schedule(new TimerTask() {
            // Each run posts the current value and then decrements it, so a start of 60 posts 60,
            // 59, … 0 over about sixty seconds, the first one at once because the delay is 0.
            int totalTime = finalTime;

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.obj = totalTime--;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone, so the handler no longer receives values
        // to write into its views.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // The toast shows only when both checks report no connection.
                if (!NetworkUtils.isNetWorkConnected(context) && !NetworkUtils.isWifi(context)) {
                    ToastUtils.showToast("请检查网络");
                    return;
                }
                // Without an AV context the SDK is initialised (only for a stored user with an id)
                // and the click is replayed after 3 seconds, so this repeats until the context
                // exists.
                if (!QavsdkControl.getInstance().hasAVContext()) {
                    if (UserUtil.getUser(context) != null && !TextUtils.isEmpty(UserUtil.getUser(context).getId())) {
                        VideoHelper vh = new VideoHelper(context);
                        vh.initApp();
                    }
                    CommonProgressDialog.showProgressBar(context, true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonProgressDialog.close();
                            btn_enter.performClick();
                        }
                    }, 3000);
                } else {
                    Intent intent = new Intent(context, LiveActivity.class);
                    // Identity and room values are set on the shared MySelfInfo and CurLiveInfo
                    // instances before LiveActivity starts.
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setId(Constants.IDENTIFIER);
                    MySelfInfo.getInstance().setUserSig(Constants.USERSIGN);
                    CurLiveInfo.setHostID(Constants.USERID);
                    CurLiveInfo.setRoomNum(Constants.ROOMID);
                    // Clearing roomID lets a later type "0" socket message be accepted again.
                    RongYiApplication.roomID = null;
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
