/*
 * Callback contract for envelope requests that return a NetData of parsed items.
 */
package com.lanlevan.module.net.core;

public interface IJsonToDataListener<T> {

	void onStart();

	void onFailure(int resultCode, Throwable throwable);

	void onSuccess(int resultCode, String response, NetData<T> data);

	void onFinish();
}
