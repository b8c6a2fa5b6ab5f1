/*
 * Wraps two network calls, one that fetches a work's details and one that sets its like state, and
 * turns each response into a single listener call with a success flag. The like call also stores
 * the state the server returned in a static cache shared by all callers. That cache holds up to
 * 100 entries and is read back by getWorkLikeStatusFromCache; the detail call leaves the cache
 * alone.
 */
package com.lanlevan.vr.data.service;

import android.util.LruCache;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWork;
import com.lanlevan.vr.data.bean.WorkInfo;

import java.util.ArrayList;

/**
 * 作品服务: 获取作品详情、设置喜欢
 */
public class WorkService
{
    /**作品喜欢状态缓存，设置喜欢成功后记下服务器返回的状态*/
    private static LruCache<Long, Boolean> cacheWorkLikeStatus = new LruCache<>(100);

    /**
     * 获取缓存的作品喜欢状态，没有时为null
     * @param workId 作品id
     */
    public static Boolean getWorkLikeStatusFromCache(long workId) {
        // Null means no like result for this id has arrived since the process started, or that
        // entry was evicted as least recently used once 100 other ids were stored.
        return cacheWorkLikeStatus.get(workId);
    }

    /**
     * 从网络获取作品详情
     * @param workId 作品id
     */
    public static void requestWorkInfoById(long workId, final WorkServiceWorkListener listener) {
        NetWork.getWorkInfoById(workId, new NetBase.JsonToDataListener<WorkInfo>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<WorkInfo> data) {
                // Only the first record is used, and an empty or missing list counts as failure;
                // success is therefore true exactly when a WorkInfo is passed.
                ArrayList<WorkInfo> workInfos = data.getData();
                WorkInfo workInfo = null;
                if (workInfos != null && workInfos.size() > 0) {
                    workInfo = workInfos.get(0);
                }
                if (listener != null) {
                    listener.OnResult(workInfo != null, workInfo);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    listener.OnResult(false, null);
                }
            }
        });
    }

    /**
     * 设置作品喜欢状态
     * @param workId 作品id
     * @param like 喜欢或取消喜欢
     */
    public static void requestSetLike(final long workId, boolean like, final WorkServiceLikeListener listener) {
        // The like argument is only passed to NetWork.setLike; the cache and the listener take the
        // state from the response instead.
        NetWork.setLike(workId, like, new NetBase.JsonToDataListener<NetWork.LikeResultData>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<NetWork.LikeResultData> data) {
                ArrayList<NetWork.LikeResultData> likeResultDatas = data.getData();
                Boolean isLike = null;
                if (likeResultDatas != null && likeResultDatas.size() > 0) {
                    isLike = likeResultDatas.get(0).is_like();
                    cacheWorkLikeStatus.put(workId, isLike); // 以服务器返回的状态为准
                }
                if (listener != null) {
                    // Success means a like state was read. onFailure and an empty response both
                    // report false with null and leave the cache unchanged.
                    listener.OnResult(isLike != null, isLike);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    listener.OnResult(false, null);
                }
            }
        });
    }


    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * 获取作品详情监听接口
     */
    public static interface WorkServiceWorkListener {
        void OnResult(boolean success, WorkInfo workInfo);
    }

    /**
     * 喜欢监听接口
     */
    public static interface WorkServiceLikeListener {
        void OnResult(boolean success, Boolean like);
    }
}
