/*
 * Default IJsonToDataListener whose start, finish and failure hooks only log, so subclasses must
 * supply onSuccess. NetBase.execute reads the type argument of a subclass to choose the Gson
 * target class.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

public abstract class JsonToDataListener<T> implements IJsonToDataListener<T> {

	public void onStart() {
		LogUtil.i(NetBase.TAG, "onStart");

	}

	public void onFinish() {
		LogUtil.i(NetBase.TAG, "onFinish");

	}

	public void onFailure(int resultCode, Throwable throwable) {

		LogUtil.i(NetBase.TAG, "parse data error: resultCode :" + resultCode
				+ ",throwable:" + throwable.getMessage());
	}

}
