/*
 * Shows why a policy review failed: onCreate reads the "reason" string extra from the launching
 * intent and passes it to the inherited setText helper for the txt_reason view.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;

public class PolicyReviewFailActivity  extends RongYiBaseActivity{
	private TextView txt_reason;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_failure);
		txt_reason =(TextView)findViewById(R.id.txt_reason);
		String reason=getIntent().getStringExtra("reason");
		setText(txt_reason,reason);
	}
}
