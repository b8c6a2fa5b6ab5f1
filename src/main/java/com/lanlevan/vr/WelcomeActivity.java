/*
 * Splash screen that hides the title bar, waits 1500 ms, opens the main screen and then finishes
 * itself, so Back does not return here.
 */
package com.lanlevan.vr;

import android.os.Handler;

import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.main.ActivityMain_;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends ActivityBase {
	
	@Override
	protected void initViews() {
		super.initViews();
		toggleTitleBarVisible(false);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				ActivityMain_.intent(getContext()).start();
				finish();
			}
		}, 1500);
	}
}
