/*
 * Builds a feedback dialog from the activity_setting_feedback layout, with two text fields, a
 * close image and a submit button that all share one click handler. Submitting with both fields
 * filled opens DialogSettingFeedbackSuccess and cancels this dialog. Otherwise a toast names the
 * first empty field.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.dialog.DTDialog;

/**
 * 
 * Function: 反馈    
 *
 */
public class DialogSettingFeedback extends DTDialog implements View.OnClickListener{
	
	private ImageView closeView;
	private EditText contentEdit;
	private EditText contactEdit;
	
	private Button   submitButton;
	
	public DialogSettingFeedback(Context context) {
		super(context);
		
		View v = View.inflate(getContext(), R.layout.activity_setting_feedback, null);
		
		setView(v);
		
		closeView = (ImageView) findViewById(R.id.feedback_close);
		contentEdit = (EditText) findViewById(R.id.feedback_ed);
		contactEdit = (EditText) findViewById(R.id.feedcontact_ed);
		submitButton =  (Button) findViewById(R.id.feedback_ok);
		bindListeners();
	}
	
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_close:
			cancel();
			break;
		//提交按钮
		case R.id.feedback_ok:
			
			// When both fields are filled, neither check below fires, so a valid submit shows the
			// success dialog and no toast.
			if(!TextUtils.isEmpty(contentEdit.getText())&&!TextUtils.isEmpty(contactEdit.getText())){
				new DialogSettingFeedbackSuccess(getContext()).show();
				cancel();
			}
			// Content is checked before contact, so when both are empty only the content toast
			// appears.
			if (TextUtils.isEmpty(contentEdit.getText())) {
				Toast.makeText(getContext(), "反馈内容不能为空，请输入你要反馈的内容", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(contactEdit.getText())) {
				Toast.makeText(getContext(), "请输入你的联系方式", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
	
	}
}
