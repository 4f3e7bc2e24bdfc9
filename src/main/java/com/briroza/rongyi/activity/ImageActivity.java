/*
 * Shows the image from the intent through GlideUtils in a full-screen view and closes on a tap.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.ixvenor.library.utils.glide.GlideUtils;

/**
 * Shows the picture at the URL in extra "image" full screen; a tap closes it.
 */
public class ImageActivity extends RongYiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        // Only the "image" extra is read from the intent.
        GlideUtils.load(this, getIntent().getStringExtra("image"), iv);
        // The image view itself closes the screen; no title bar is set up here.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
