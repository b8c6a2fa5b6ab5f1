/*
 * Callback contract for requests whose whole JSON body is parsed into one T.
 */
package com.lanlevan.module.net.core;

public interface ISimpleJsonToDataListener<T> {

	void onStart();

	void onFailure(int resultCode, Throwable throwable);

	void onSuccess(int resultCode, String response, T data);

	void onFinish();

}
