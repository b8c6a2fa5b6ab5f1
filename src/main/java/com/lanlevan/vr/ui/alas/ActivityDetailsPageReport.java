/*
 * Lets the user pick one of four report reasons and confirm the choice. Each option tap stores
 * that option's reason string and restyles all four options, so only the tapped one has the
 * highlighted background and color. OK then shows the stored reason in a toast. The close item in
 * the title bar finishes the screen, and the back arrow is hidden.
 */
package com.lanlevan.vr.ui.alas;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;

public class ActivityDetailsPageReport extends ActivityBase implements View.OnClickListener {
	
	/**
	 * These fields must already hold their views when bindListeners runs in onCreate; a null field
	 * throws there.
	 */
	@ViewById(R.id.report_text1)
    private TextView text1;
	@ViewById(R.id.report_text2)
    private TextView text2;
	@ViewById(R.id.report_text3)
    private TextView text3;
	@ViewById(R.id.report_text4)
    private TextView text4;
	@ViewById(R.id.report_ok)
	private Button okButton;
	/**
	 * Null until an option is tapped, so OK before any choice passes null to showToast.
	 */
	private String selectedReason;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitydetailspagereport);
		
		toggleRightMenuItemVisible(true);
		toggleBackArrowVisible(false);
		bindListeners();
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
		 
	 /**
	  * All five views share this activity as their listener, so onClick tells them apart by view
	  * id.
	  */
	 private void bindListeners() {
	 	 text1.setOnClickListener(this);
		 text2.setOnClickListener(this);
		 text3.setOnClickListener(this);
		 text4.setOnClickListener(this);
		 okButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option case sets all four views, not just the tapped one, so the previous highlight
		// is cleared without being tracked; a fifth option would need a line in every case.
		case R.id.report_text1:
			selectedReason = String.valueOf(getString(R.string.report_b1));
			text1.setBackgroundResource(R.drawable.report_2);
			// The color resource is read as a string and parsed, so it must be a #RRGGBB or
			// #AARRGGBB value, or parseColor throws IllegalArgumentException.
			text1.setTextColor(Color.parseColor(getString(R.color.color_47cdff)));
			text2.setBackgroundResource(R.drawable.report_1);
			text2.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text3.setBackgroundResource(R.drawable.report_1);
			text3.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text4.setBackgroundResource(R.drawable.report_1);
			text4.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			break;
			
		case R.id.report_text2:
			selectedReason = String.valueOf(getString(R.string.report_b2));
			text1.setBackgroundResource(R.drawable.report_1);
			text1.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text2.setBackgroundResource(R.drawable.report_2);
			text2.setTextColor(Color.parseColor(getString(R.color.color_47cdff)));
			text3.setBackgroundResource(R.drawable.report_1);
			text3.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text4.setBackgroundResource(R.drawable.report_1);
			text4.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			break;
		case R.id.report_text3:
			selectedReason = String.valueOf(getString(R.string.report_b3));
			text1.setBackgroundResource(R.drawable.report_1);
			text1.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text2.setBackgroundResource(R.drawable.report_1);
			text2.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text3.setBackgroundResource(R.drawable.report_2);
			text3.setTextColor(Color.parseColor(getString(R.color.color_47cdff)));
			text4.setBackgroundResource(R.drawable.report_1);
			text4.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			break;
		case R.id.report_text4:
			// Uses layout_report_b4, the reason string of the fourth option.
			selectedReason = String.valueOf(getString(R.string.layout_report_b4));
			text1.setBackgroundResource(R.drawable.report_1);
			text1.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text2.setBackgroundResource(R.drawable.report_1);
			text2.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text3.setBackgroundResource(R.drawable.report_1);
			text3.setTextColor(Color.parseColor(getString(R.color.color_cccccc)));
			text4.setBackgroundResource(R.drawable.report_2);
			text4.setTextColor(Color.parseColor(getString(R.color.color_47cdff)));
			break;
		case R.id.report_ok:
			// Only shows the reason; the screen stays open.
			showToast(selectedReason);
			break;
		}
	}
	
}
