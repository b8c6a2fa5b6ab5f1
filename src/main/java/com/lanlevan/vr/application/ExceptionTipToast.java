package com.lanlevan.vr.application;

import android.content.Context;

/**
 * Handler for show tip toast for Exception:<br>
 * It can deal with context.
 */
public class ExceptionTipToast extends ExceptionTipHandler {
	/**
	 * @param context - your context.
	 */
	public ExceptionTipToast(Context context) {
		super(context);
	}

	/**
	 * Handle tip by show toast.
	 *
	 * @param tip - your tip string.
	 * @return true - success.
	 */
	@Override
	public boolean handle(String tip) {
		// Always reports the tip as handled, so callers never fall through to their own handling.
		AppToast.builder(mContext).content(tip).build().show();
		return true;
	}
}
