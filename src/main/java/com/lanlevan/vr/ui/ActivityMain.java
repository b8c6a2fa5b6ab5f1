/*
 * Home screen: it configures the title bar through the base class hooks, routes its menu items and
 * the album, video and scanner tiles to other activities, and listens for SDK error broadcasts.
 * The tile handlers carry @Click view ids, and SDKReceiver turns a key check failure into a toast.
 */
package com.lanlevan.vr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.libs.DeviceUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.alas.ActivityAtlas;
import com.lanlevan.vr.ui.login.ActivityLogin;
import com.lanlevan.vr.ui.scanner.ActivityCapture_;
import com.lanlevan.vr.ui.setting.ActivitySetting_;
import com.lanlevan.vr.ui.video.ActivityVideoAlbum;
import com.lanlevan.module.widget.DTMenuItem;

public class ActivityMain extends ActivityBase {

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private SDKReceiver sdkReceiver = new SDKReceiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Only these two action strings reach SDKReceiver; onReceive compares against the same
		// literals.
		IntentFilter filter = new IntentFilter();
		filter.addAction("permission check error");
		filter.addAction("network error");
		registerReceiver(sdkReceiver, filter);

		LogUtil.i(getClass().getSimpleName(), DeviceUtil.getDeviceInfo(this));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the registerReceiver call in onCreate.
		unregisterReceiver(sdkReceiver);
		super.onDestroy();
	}

	@Override
	protected boolean configIsShowRightMemuItem(DTMenuItem item) {

		item.setImageResource(R.drawable.setting);
		return true;
	}

	@Override
	protected boolean configIsShowBackArrow(DTMenuItem item) {

		item.setImageResource(R.drawable.mine);
		// Sets the icon but returns false, unlike the other two config hooks, which return true.
		return false;
	}

	@Override
	protected boolean configIsShowPriorRightMenuItem(DTMenuItem item) {

		item.setImageResource(R.drawable.icon);
		return true;
	}

	protected void onMenuItemSelected(DTMenuItem item) {
	}

	@Override
	protected void onRightMenuItemClicked(DTMenuItem item) {

		super.onRightMenuItemClicked(item);
		// The right menu item opens the settings screen after the base handling.
		startActivity(new Intent(this, ActivitySetting_.class));
	}

	@Override
	protected void onBackArrowClicked(DTMenuItem item) {


		// Does not call super, unlike onRightMenuItemClicked.
		startActivity(new Intent(this, ActivityLogin.class));
	}


	/**
	 * called when click album
	 */
	@Click(R.id.rl_sublime)
	void onClickedAlbum() {

		startActivity(new Intent(this, ActivityAtlas.class));
	}

	/**
	 * called when click video
	 */
	@Click(R.id.rl_video)
	void onClickedVideo() {

		startActivity(new Intent(this, ActivityVideoAlbum.class));
	}

	/**
	 * called when click scanner
	 */
	@Click(R.id.rl_scanning)
	void onClickedscanner() {

		startActivity(new Intent(this, ActivityCapture_.class));

	}
	



	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The action decides the branch; only the key check failure shows a toast.
			String action = intent.getAction();

			if (action.equals("permission check error")) {
				// Tells the user the key check failed and to look at the key in
				// AndroidManifest.xml.
				showToast("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (action
					.equals("network error")) {
			}
		}
	}

}
