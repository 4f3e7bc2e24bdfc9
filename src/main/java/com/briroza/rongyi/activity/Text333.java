/*
 * Screen with one tappable view that starts LiveActivity after filling the video session
 * singletons with fixed values from Constants. onCreate initializes InitBusinessHelper with the
 * application context before any tap. The click sets MySelfInfo's id status, id and user signature
 * and CurLiveInfo's host and room, all before startActivity, so LiveActivity finds them already
 * set.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.video.CurLiveInfo;
import com.briroza.rongyi.video.InitBusinessHelper;
import com.briroza.rongyi.video.MySelfInfo;

public class Text333 extends RongYiBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text333);
        InitBusinessHelper.initApp(getApplicationContext());
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,LiveActivity.class);
                MySelfInfo.getInstance().setIdStatus(1);
                MySelfInfo.getInstance().setId(Constants.IDENTIFIER);
                MySelfInfo.getInstance().setUserSig(Constants.USERSIGN);
                CurLiveInfo.setHostID(Constants.USERID);
                CurLiveInfo.setRoomNum(Constants.ROOMID);
                startActivity(intent);
            }
        });
    }
}
