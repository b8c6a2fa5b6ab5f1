/*
 * Shows the agreement layout as a screen with the back arrow hidden and a right menu item drawn
 * with the close image; tapping that item calls finish() before the base click handler.
 */
package com.lanlevan.vr.ui.setting;

import android.os.Bundle;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;

/**
 * 设置-协议
 * Function:设置-协议
 *
 */
public class ActivitySettingAgreement extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_agreement);
		toggleBackArrowVisible(false);
	}
	
	@Override
	protected boolean configIsShowRightMemuItem(DTMenuItem item) {
		item.setImageResource(R.drawable.close);
		return true;
	}

	@Override
	protected void onRightMenuItemClicked(DTMenuItem item) {
		finish();
		super.onRightMenuItemClicked(item);
	}

}
