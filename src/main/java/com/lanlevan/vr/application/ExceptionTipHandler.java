package com.lanlevan.vr.application;

import android.content.Context;

/**
 * Handler for Exception:<br>
 * It can deal with context.
 */
public abstract class ExceptionTipHandler {
	/** Your Context. */
	public Context mContext;

	/**
	 * @param context - your context.
	 */
	public ExceptionTipHandler(Context context) {
		// Kept public so subclasses can use it to show the tip.
		mContext = context;
	}

	/**
	 * Handle tip.
	 *
	 * @param tip - your tip string.
	 * @return True is tip deal success, otherwise false if you want to leave your code go on.
	 */
	public abstract boolean handle(String tip);
}
