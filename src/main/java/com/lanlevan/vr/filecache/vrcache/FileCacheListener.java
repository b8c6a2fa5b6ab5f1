/*
 * Callbacks keyed by download id, reporting progress and a final success, failure or cancel
 * outcome.
 */
package com.lanlevan.vr.filecache.vrcache;

/**
 * on event 接口
 * <p>
 */
public interface FileCacheListener {
    void onProgress(long downId, int progress);

    void onSuccess(long downId);

    void onFailure(long downId);

    void onCancel(long downId);
}
