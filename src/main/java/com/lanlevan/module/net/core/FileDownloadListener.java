/*
 * Base class for download callbacks passed to NetBase.downloadFile. Each hook receives the address
 * that was requested and by default only logs it, so subclasses override the hooks they need.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

import java.io.File;

public abstract class FileDownloadListener {

	private static final String TAG = "FileDownloadListener";

	protected void onStart(String fileAbsolutePath) {
		LogUtil.i(TAG, "start download " + fileAbsolutePath);
	}

	protected void onFailure(String fileAbsolutePath,
			int resultCode, Throwable throwable) {
		LogUtil.i(TAG, "download " + fileAbsolutePath + " failure,"
				+ throwable.getMessage());
	}

	/**
	 * progress is an integer percentage, or -1 when the server reports no total size; NetBase
	 * calls this only when that value changes.
	 */
	protected void onProgress(String fileAbsolutePath, long bytesWritten,
			long totalSize, int progress) {
		LogUtil.i(TAG, "download progress:" + fileAbsolutePath
				+ ",written:" + bytesWritten + ",total:" + totalSize
				+ ",progress:" + progress);

	}

	protected void onFinish(String fileAbsolutePath) {
		LogUtil.i(TAG, "download " + fileAbsolutePath + " finish!");

	}

	protected void onSuccess(String fileAbsolutePath, File file) {
		LogUtil.i(TAG, "download " + fileAbsolutePath + " file success!");
	}
}
