/*
 * Joins two stores for downloaded works. One is a DAO table that holds each WorkInfo as Gson JSON
 * keyed by work ID; the other is the VR file cache manager, which tracks download state, progress
 * and paths per identity ID. startDownloadWork writes the table row first and then starts the file
 * download. The removal methods cancel in the file cache and delete table rows only inside the
 * cancel callbacks. requestWorkList reads both stores on a background thread, returns only works
 * present in both, deletes rows that have no file-cache entry, and posts results to the calling
 * thread.
 */
package com.lanlevan.vr.data.service;

import android.app.Application;
import android.os.Handler;

import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.data.bean.DownloadState;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.dao.DownloadWorkInfo;
import com.lanlevan.vr.data.dao.DownloadWorkInfoDao;
import com.lanlevan.vr.filecache.single.State;
import com.lanlevan.vr.filecache.vrcache.FileCacheListener;
import com.lanlevan.vr.filecache.vrcache.ItemFileCache;
import com.lanlevan.vr.filecache.vrcache.NetType;
import com.lanlevan.vr.filecache.vrcache.OnCancelListListener;
import com.lanlevan.vr.filecache.vrcache.OnCancelListener;
import com.lanlevan.vr.filecache.vrcache.ServiceFileCache;
import com.lanlevan.vr.filecache.vrcache.VRFileCacheManager;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 获得作品的下载状态、下载的本地文件本地路径等请使用此服务。
 */
public class WorkDownloadService {
    public static final String EVENT_TAG_DownloadWork_From_Detail = "DownloadWork_From_Detail";

    /**
     * 初始化
     * @param appContext
     */
    public static void init(Application appContext) {
        VRFileCacheManager.init(appContext, "file://" + FileUtil.getSubDir("workcache/").getAbsolutePath());
    }

    /**
     * 开始下载作品
     * @param workInfo
     */
    public static boolean startDownloadWork(WorkInfo workInfo) {
        // Returns false for null input, for an insert that gives no positive row ID, or for any
        // exception; the download starts only after the insert succeeds.
        boolean success = false;
        if (workInfo != null) {
            try {
                String jsonString = new Gson().toJson(workInfo);
                DownloadWorkInfo downloadWorkInfo = new DownloadWorkInfo(workInfo.getId(), jsonString);
                // The class lock spans the insert and insertAndStart. When requestWorkList
                // re-queries the file cache under the same lock, a row it read therefore cannot
                // lack its cache item merely because the start is still in progress.
                synchronized (WorkDownloadService.class) {
                    // A repeated start for the same work ID replaces the stored row and its JSON.
                    long rowId = getDao().insertOrReplace(downloadWorkInfo);
                    success = rowId > 0;
                    if (success) {
                        ServiceFileCache.getVRFileCacheManager().insertAndStart(workInfo.getId());
                    }
                }
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * 获取作品下载的状态值
     * @param workId
     */
    public static DownloadState getWorkDownloadState(long workId) {
        // Works unknown to the file cache report Undownloaded.
        DownloadState downloadState = DownloadState.Undownloaded;
        ItemFileCache fileCache = ServiceFileCache.getVRFileCacheManager().queryByIdentityId(workId);
        if (fileCache != null) {
            State state = State.valueOf(fileCache.getState());
            downloadState = convertToDownloadState(state);
        }
        return downloadState;
    }

    /**
     * 获取作品下载好的资源文件夹内的xml绝对路径
     * @param workId
     */
    public static String getWorkDownloadedXmlPath(long workId) {
        String xmlPath = null;
        ItemFileCache fileCache = ServiceFileCache.getVRFileCacheManager().queryByIdentityId(workId);
        // A path is returned only for finished downloads; pending, running, paused or failed items
        // give null.
        if (fileCache != null && State.valueOf(fileCache.getState()) == State.SUCCESSFUL) {
            xmlPath = fileCache.getXmlAbsolutePath();
        }
        return xmlPath;
    }

    /**
     * 注册作品下载事件监听器
     * @param register
     * @param listener
     */
    public static void registerWorkDownloadListener(boolean register, FileCacheListener listener) {
        // Pass the same listener instance with register false to remove it from the manager's
        // global events.
        if (register) {
            ServiceFileCache.getVRFileCacheManager().registerGlobalEvent(listener);
        } else {
            ServiceFileCache.getVRFileCacheManager().unRegisterGlobalEvent(listener);
        }
    }

    /**
     * 获取缓存中的作品列表
     * @param listener
     */
    public static void requestWorkList(final WorkDownloadServiceListener listener) {
        List<ItemFileCache> itemFileCacheList = ServiceFileCache.getVRFileCacheManager().list();
        // With an empty file cache the listener is called synchronously with two nulls rather than
        // empty collections, and the table is not cleaned up.
        if (itemFileCacheList == null || itemFileCacheList.size() == 0) {
            if (listener != null) {
                listener.OnResult(null, null);
            }
        } else {
            // Created on the calling thread so the result is posted back to it; new Handler()
            // needs that thread to have a Looper.
            final Handler uiHandler = new Handler();
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") { // 在后台线程池中执行
                @Override
                public void execute() {
                    final ArrayList<WorkInfo> workInfos = new ArrayList<WorkInfo>();
                    final HashMap<Long, WorkCacheInfo> workCacheInfos = new HashMap<Long, WorkCacheInfo>();
                    try {
                        HashMap<Long, WorkInfo> localWorkInfos = new HashMap<Long, WorkInfo>();
                        DownloadWorkInfoDao downloadWorkInfoDao = getDao();
                        List<DownloadWorkInfo> downloadWorkInfoList = downloadWorkInfoDao.queryBuilder().list();
                        Gson gson = new Gson();
                        // All table rows are decoded first and keyed by work ID, so each cache
                        // item below is matched by a map lookup.
                        for (DownloadWorkInfo downloadWorkInfo : downloadWorkInfoList) { // 先把workInfo组装好
                            WorkInfo workInfo = gson.fromJson(downloadWorkInfo.getContent(), WorkInfo.class);
                            localWorkInfos.put(downloadWorkInfo.getId(), workInfo);
                        }

                        for (ItemFileCache itemFileCache : itemFileCacheList) {
                            Long workId = itemFileCache.getIdentityId();
                            WorkInfo workInfo = localWorkInfos.get(workId);
                            // Cache items without a stored WorkInfo are skipped; the returned list
                            // follows the file cache's order.
                            if (workInfo != null) { // 本地没有对应作品信息的缓存项不显示
                                workInfos.add(workInfo);
                                // A null total size is reported as 0, which makes
                                // getDownloadedSize 0 as well.
                                Long totalSize = itemFileCache.getTotalSize();
                                workCacheInfos.put(workId, new WorkCacheInfo(workId, convertToDownloadState(State.valueOf(itemFileCache.getState())),
                                        itemFileCache.getProgress(), totalSize == null ? 0 : totalSize));
                                // Matched rows are removed from the map, so whatever remains
                                // afterwards is a row with no cache item in the snapshot taken
                                // above.
                                localWorkInfos.remove(workId);
                                LogUtil.d(getClass().getSimpleName(), "filedownload: item file cache,id=" + workId +
                                        ",state=" + State.valueOf(itemFileCache.getState()) + ",progress=" + itemFileCache.getProgress());
                            }
                        }

                        //---------------------------------删除掉可以删除的下载记录信息表中的记录，如果一条下载记录没有在缓存服务中找到，那么也就没有必要存在了--------------------------------------------
                        if (localWorkInfos.size() > 0) {
                            // Leftover rows are checked against the file cache again under the
                            // class lock before deletion, so a work started after the snapshot
                            // keeps its row.
                            synchronized (WorkDownloadService.class) {
                                List<Long> orphanIds = new ArrayList<Long>();
                                for (Long id : localWorkInfos.keySet()) {
                                    if (ServiceFileCache.getVRFileCacheManager().queryByIdentityId(id) == null) {
                                        orphanIds.add(id);
                                    }
                                }
                                downloadWorkInfoDao.deleteByKeyInTx(orphanIds);
                            }
                        }
                    } catch (Exception ee) { // 容错
                        ee.printStackTrace();
                        // Any failure empties both results, so the listener gets empty collections
                        // rather than a partial list.
                        workInfos.clear();
                        workCacheInfos.clear();
                    }
                    // Posted in both the success and the failure case, so a request with a
                    // non-empty file cache produces one callback.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.OnResult(workInfos, workCacheInfos);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 移除作品，包括从下载列表中移除、下载缓存的资源
     * @param workId
     * @param listener
     */
    public static void removeWork(final long workId, final OnCancelListener listener) {
        // The table row is deleted only when the cancel reports success, so a failed cancel leaves
        // the work in the table.
        ServiceFileCache.getVRFileCacheManager().cancel(workId, new OnCancelListener() {
            @Override
            public void onCancel(long id, boolean success) {
                if (success) {
                    getDao().deleteByKey(id);
                }
                if (listener != null) {
                    listener.onCancel(id, success);
                }
            }
        });
    }

    /**
     * 是否仅wifi下能下载
     */
    public static boolean isWifiOnly() {
        // Any net type other than WIFI_ONLY counts as not wifi-only.
        return ServiceFileCache.getVRFileCacheManager().getNetType() == NetType.WIFI_ONLY;
    }

    /**
     * 设置是否仅wifi下能下载
     * @param wifiOnly
     */
    public static void setWifiOnly(boolean wifiOnly) {
        ServiceFileCache.getVRFileCacheManager().setNetType(wifiOnly ? NetType.WIFI_ONLY : NetType.ALL);
    }

    /**
     * 移除作品及其缓存资源文件夹，包含多个作品移除的情况
     * @param idList 为null时移除全部
     * @param listener
     */
    public static void removeCacheItems(final List<Long> idList, final OnCancelListListener listener) {
        // Rows are deleted for the IDs handed to onCanceled, not for idList itself; with a null
        // idList every cached item is cancelled.
        OnCancelListListener listListener = new OnCancelListListener() {
            @Override
            public void onCanceled(List<Long> workIdList) {
                getDao().deleteByKeyInTx(workIdList);
                if (listener != null) {
                    listener.onCanceled(workIdList);
                }
            }
        };
        if (idList == null) {
            ServiceFileCache.getVRFileCacheManager().cancelAll(listListener);
        } else {
            ServiceFileCache.getVRFileCacheManager().cancelList(idList, listListener);
        }
    }

    /**
     * 重试下载或者恢复异常下载
     * @param workId
     */
    public static void retryDownload(long workId) {
        // Resumes through the file cache only; the table row is left as it is.
        ServiceFileCache.getVRFileCacheManager().resume(workId);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * 获取下载信息表的数据操作对象
     */
    private static DownloadWorkInfoDao getDao() {
        // Fetched from the application's DAO session on every call rather than held in a field.
        return DTDelegate.getInstance().getDaoSession().getDownloadWorkInfoDao();
    }

    /**
     * 转换成下载状态
     * @param state
     */
    private static DownloadState convertToDownloadState(State state) {
        // Any State not listed below falls back to Undownloaded.
        DownloadState downloadState = DownloadState.Undownloaded;
        switch (state) {
            case PENDING: downloadState = DownloadState.DownloadWaiting; break;
            case RUNNING: downloadState = DownloadState.Downloading; break;
            case PAUSED:  downloadState = DownloadState.DownloadPaused; break;
            case FAILURE: downloadState = DownloadState.DownloadFailed; break;
            case SUCCESSFUL: downloadState = DownloadState.Downloaded; break;
        }
        return downloadState;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public static interface WorkDownloadServiceListener {
        /**
         * On success, each work in workInfos has an entry under its ID in workCacheInfos.
         */
        void OnResult(ArrayList<WorkInfo> workInfos, HashMap<Long, WorkCacheInfo> workCacheInfos);
    }

    /**
     * 作品预缓存文件夹内容信息对象
     */
    public static class WorkCacheInfo {
        private long mWorkId;
        private DownloadState mDownloadState;
        /**
         * Treated as a percentage: getDownloadedSize multiplies it by 0.01.
         */
        private int mProgress; // 进度
        private long mTotalSize; // 作品的总大小

        /**
         * 构造函数
         * @param workId     作品id
         * @param downloadState 下载状态
         * @param progress   下载进度
         * @param totalSize  文件总大小
         */
        public WorkCacheInfo(long workId, DownloadState downloadState, int progress, long totalSize) {
            mWorkId = workId;
            mDownloadState = downloadState;
            mProgress = progress;
            mTotalSize = totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.mTotalSize = totalSize;
        }

        public void setProgress(int progress) {
            this.mProgress = progress;
        }

        public void setDownloadState(DownloadState downloadState) {
            this.mDownloadState = downloadState;
        }

        public long getDownloadedSize() {
            // Example: totalSize 2000000 and progress 45 give 2000000 × 0.01 × 45 = 900000; the
            // cast truncates the float result toward zero.
            return (long) (mTotalSize * 0.01f * mProgress);
        }

        public int getProgress() {
            return mProgress;
        }

        public long getWorkId() {
            return mWorkId;
        }

        public DownloadState getDownloadState() {
            return mDownloadState;
        }
    }
}
