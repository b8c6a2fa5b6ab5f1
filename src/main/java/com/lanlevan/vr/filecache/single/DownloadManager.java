/*
 * Process-wide singleton that starts, pauses, resumes and deletes file downloads, keeping one
 * database row per URL. insertAndStart reuses or creates the row and launches an xUtils GET. Its
 * DownloadCallback reports back through updateInfo and reads listeners through getObservers. Three
 * concurrent maps keyed by URL hold the listeners, the live callback and the row id. pause, start
 * and cancel find downloads through those maps, so they act only on downloads started by this
 * instance.
 */
package com.lanlevan.vr.filecache.single;

import android.content.Context;

import com.lanlevan.vr.filecache.db.DBFactory;
import com.lanlevan.vr.filecache.db.gene.DBDownload;
import com.lanlevan.vr.filecache.db.gene.DBDownloadDao;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Shared by every request, so the number of downloads running at once is limited by this
     * executor's pool size of two.
     */
    private final Executor executor = new PriorityExecutor(2, true);

    private DBDownloadDao downloadDao;

    private Map<String, Set<DownloadListener>> mapObservers = new ConcurrentHashMap<String, Set<DownloadListener>>();
    private Map<String, DownloadCallback> mapCallbacks = new ConcurrentHashMap<String, DownloadCallback>();
    /**
     * Maps a URL to its row id; cancel needs this id to delete the row.
     */
    private Map<String, Long> mapKeys = new ConcurrentHashMap<String, Long>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    private DownloadManager(Context context) {
        downloadDao = DBFactory.getDownloadDao(context);
    }

    /**
     * If a row already exists for the URL it is reused. A download that is still active is left
     * alone. A stopped one has its old callback cancelled and a new request is started.
     */
    public void insertAndStart(Info info) {
        DBDownload downloadInfo = downloadDao.queryBuilder()
                .where(DBDownloadDao.Properties.Url.eq(info.getUrl()))
                .unique();
        if (downloadInfo != null) {
            mapKeys.put(info.getUrl(), downloadInfo.getId());
            DownloadCallback cb = mapCallbacks.get(downloadInfo.getUrl());
            if (cb != null) {
                if (!cb.isStopped())
                    return;
                else
                    cb.cancel();
            }
        } else {
            // A new row starts as PAUSED with size 0; the callback fills in the real size on the
            // first progress report.
            downloadInfo = new DBDownload();
            downloadInfo.setDir(info.getSavePath());
            downloadInfo.setName(info.getName());
            downloadInfo.setSize(0L);
            downloadInfo.setIdentityId(info.getIdentityId());
            downloadInfo.setState(State.PAUSED.value());
            downloadInfo.setUrl(info.getUrl());
            downloadDao.insert(downloadInfo);
            // The id is read after insert and kept in mapKeys for later deletion.
            mapKeys.put(info.getUrl(), downloadInfo.getId());
        }

        DownloadCallback cb = new DownloadCallback(downloadInfo, this);

        RequestParams requestParams = new RequestParams(downloadInfo.getUrl());
        // Auto-resume continues a partial file. Auto-rename is off, so the file keeps the exact
        // name joined below.
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);
        String dir = downloadInfo.getDir();
        // The directory and name are joined with one separator: "/data/vr" or "/data/vr/" plus
        // "a.mp4" both give "/data/vr/a.mp4".
        requestParams.setSaveFilePath(dir.endsWith(File.separator)?dir+downloadInfo.getName():dir+File.separator+downloadInfo.getName());
        requestParams.setExecutor(executor);
        requestParams.setCancelFast(true);

        // The callback exists before the request starts, and its Cancelable is attached right
        // after, so every xUtils hook already has a target.
        Callback.Cancelable cancelable = x.http().get(requestParams, cb);
        cb.setCancelable(cancelable);

        mapCallbacks.put(info.getUrl(), cb);
    }

    public void updateInfo(DBDownload info) {
        downloadDao.update(info);
    }

    public void delete(long key) {
        downloadDao.deleteByKey(key);
    }

    /**
     * The callback's onCancelled then stores the row as PAUSED.
     */
    public void pause(String url) {
        if (url != null) {
            Callback.Cancelable cancelable = mapCallbacks.get(url);

            if (cancelable != null)
                cancelable.cancel();
        }
    }

    /**
     * Restarts only when a callback for the URL is still held and has stopped. If no callback is
     * held, as after the instance is first created, nothing happens, and insertAndStart must be
     * used instead.
     */
    public void start(String url) {
        DBDownload downloadInfo = downloadDao.queryBuilder()
                .where(DBDownloadDao.Properties.Url.eq(url))
                .unique();
        if (downloadInfo != null) {
            DownloadCallback cb = mapCallbacks.get(downloadInfo.getUrl());
            if (cb != null) {
                if (!cb.isStopped())
                    return;
                else
                    cb.cancel();

                cb = new DownloadCallback(downloadInfo, this);

                RequestParams requestParams = new RequestParams(downloadInfo.getUrl());
                requestParams.setAutoResume(true);
                requestParams.setAutoRename(false);
                String dir = downloadInfo.getDir();
                requestParams.setSaveFilePath(dir.endsWith(File.separator)?dir+downloadInfo.getName():dir+File.separator+downloadInfo.getName());
                requestParams.setExecutor(executor);
                requestParams.setCancelFast(true);

                Callback.Cancelable cancelable = x.http().get(requestParams, cb);
                cb.setCancelable(cancelable);

                mapCallbacks.put(downloadInfo.getUrl(), cb);
            }
        }
    }

    /**
     * Acts only on URLs recorded in mapKeys with a positive id. It deletes the row, marks the
     * callback so its onCancelled removes the file, cancels it, and forgets both map entries.
     */
    public void cancel(String url) {
        if (mapKeys.containsKey(url)) {
            long key = mapKeys.get(url);
            if (key > 0) {
                downloadDao.deleteByKey(key);

                if (url != null) {
                    DownloadCallback cancelable = mapCallbacks.get(url);
                    cancelable.setDeleteCache(true);

                    if (cancelable != null)
                        cancelable.cancel();
                }
                mapKeys.remove(url);
                mapCallbacks.remove(url);
            }
        }
    }

    /**
     * Synchronized so that two first registrations for the same URL cannot each create a separate
     * set.
     */
    public synchronized void registerEvent(String url, DownloadListener downloadListener) {
        if (url != null) {
            Set<DownloadListener> set = mapObservers.get(url);
            if (set == null) {
                set = new HashSet<DownloadListener>(2);
                mapObservers.put(url, set);
            }
            set.add(downloadListener);
        }
    }

    /**
     * An emptied set stays in the map.
     */
    public void unRegisterEvent(String url, DownloadListener downloadListener) {
        Set<DownloadListener> set = mapObservers.get(url);
        if (set != null) {
            set.remove(downloadListener);
        }
    }

    /**
     * Package-private; DownloadCallback reads it to find the listeners for its URL.
     */
    Map<String, Set<DownloadListener>> getObservers() {
        return mapObservers;
    }
}
