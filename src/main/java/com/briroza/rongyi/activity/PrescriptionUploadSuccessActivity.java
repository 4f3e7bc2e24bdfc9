package com.briroza.rongyi.activity;

import android.os.Bundle;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;

/**
 * Shown after a prescription photo was filed as a self-bought prescription; a page with no logic
 * beyond its layout.
 */
public class PrescriptionUploadSuccessActivity extends RongYiBaseActivity {

    /**
     * A page with nothing to return: the back key simply finishes it, and no result is set for the
     * caller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_upload_success);
        initTitleBar(R.string.prescription_upload_success);
    }
}
