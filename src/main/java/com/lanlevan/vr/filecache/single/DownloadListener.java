/*
 * Receives the lifecycle events of one download, each tagged with its URL.
 */
package com.lanlevan.vr.filecache.single;

public interface DownloadListener {
    void onStart(String url);
    void onProgress(String url, long bytesWritten, long totalSize, int progress);
    void onSuccess(String url);
    void onFailure(String url, Throwable error);
    void onCancel(String url);
    void onFinish(String url);
}
