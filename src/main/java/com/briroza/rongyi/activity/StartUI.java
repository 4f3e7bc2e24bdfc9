/*
 * Splash screen that shows a full-screen layout for two seconds, then opens either the guide
 * screen or the main tabs. When the stored last version differs from the current app version,
 * onCreate sets the first-login flag. gotoNextUI reads that flag, and when it is set, records the
 * current version and opens the guide.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.briroza.rongyi.R;
import com.briroza.rongyi.sharepreference.RongYiSp;
import com.briroza.rongyi.utils.DevUtil;

public class StartUI extends AppCompatActivity{

	protected RongYiSp rongYiSp;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		rongYiSp = RongYiSp.getInstance(this);
		if(newApp()){
			rongYiSp.setFirstLogin(true);
		}
		// The delayed open runs on the main thread through this handler, which lets onDestroy
		// cancel it.
		handler.postDelayed(new Runnable() {
			public void run() {
				gotoNextUI();
			}
		}, 2000);
	}


	/** Leaving the splash early cancels the screen it would open. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private void gotoNextUI() {
		boolean isFirstLogin = RongYiSp.getInstance(this).isFirstLogin();
		Bundle bundle = new Bundle();
		// The bundle is empty, so the guide screen receives no extras.
		if(isFirstLogin){
			RongYiSp.getInstance(this).setLastVersion(DevUtil.getAppVersion(this));
			Intent intent = new Intent(this, NoiceGuideUI.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Compares the stored version string with the one DevUtil reports for the running app.
	 */
	protected boolean newApp() {
		return !rongYiSp.getLastVersion().equals(DevUtil.getAppVersion(this));
	}
}
