/*
 * Declares a single-method callback that hands one integer result back to a caller.
 */
package com.lanlevan.vr.ui.common;

public interface IntCallback{
	/**
	 * 回调函数（整数类型）
	 */
	void onResult(int value);
}
