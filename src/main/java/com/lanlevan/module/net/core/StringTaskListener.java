package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

/**
 * Base callback for raw text requests in NetBase. Start, finish and failure only log by default.
 */
public abstract class StringTaskListener {

	protected void onStart() {
		LogUtil.i(NetBase.TAG, "onStart");

	}

	protected void onFinish() {
		LogUtil.i(NetBase.TAG, "onFinish");

	}

	protected void onFailure(int resultCode, Throwable throwable) {

		LogUtil.i(NetBase.TAG, "parse data error: resultCode :" + resultCode
				+ ",throwable:" + throwable.getMessage());
	}

	/**
	 * This is the only hook a subclass must implement; it receives the raw body and the HTTP
	 * status code.
	 */
	protected abstract void onSuccess(int resultCode, String response);

}
