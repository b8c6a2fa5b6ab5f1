/*
 * Shows a one-button confirmation dialog from the dialogsettingfeedbacksuccess layout.
 * DialogSettingFeedback opens it after a filled-in submit, and its back button cancels it.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.dialog.DTDialog;

/**
 * 
 * Function: 反馈    
 *
 */
public class DialogSettingFeedbackSuccess extends DTDialog implements View.OnClickListener{
	

	private Button backButton;
	
	public DialogSettingFeedbackSuccess(Context context) {
		super(context);
		
		View v = View.inflate(getContext(), R.layout.dialogsettingfeedbacksuccess, null);
		setView(v);
		backButton = (Button) findViewById(R.id.feedback_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			cancel();
			break;
		// Clicks from any other view id fall through and do nothing.
		default:
			break;
		}
		
	}
}
