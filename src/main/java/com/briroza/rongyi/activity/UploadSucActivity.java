/*
 * Shows a fixed upload-success screen: it sets its layout and a title bar built with a zero title
 * resource and empty text.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;

public class UploadSucActivity extends RongYiBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_suc);
        initTitleBar(0,"");
    }
}
