/*
 * Relative layout for the title bar that passes each setBackgroundResource id to a single listener
 * and refuses touches while it is not visible.
 */
package com.lanlevan.module.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TitleBarContainer extends RelativeLayout {
	private OnTitleBarBackgroundColorChangedListener listener;

	public TitleBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTitleBarBackgroundColorChangedListener {
		public void onTitleBarBackgroundColorChanged(int resId);
	}

	public void setOnTitleBarBackgroundColorChangedListener(OnTitleBarBackgroundColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		// Only setBackgroundResource notifies the listener; setting a color or drawable does not.
		if (listener != null) {
			listener.onTitleBarBackgroundColorChanged(resid);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false while INVISIBLE or GONE gives children no touches and lets the event go
		// to views beneath.
		return getVisibility() == View.VISIBLE ? super.dispatchTouchEvent(ev) : false;
	}

}
