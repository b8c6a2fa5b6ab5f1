/*
 * Bridges one xUtils HTTP download to its database row and to its listeners. xUtils calls the
 * lifecycle hooks, and most of them set the DBDownload state, write it through
 * DownloadManager.updateInfo, and then pass the event to every listener registered for the row's
 * URL in the manager's observer map. The manager creates one callback per start, gives it the
 * Cancelable returned by the request, and keeps it so that pause and cancel can reach it. A
 * cancellation with the delete flag set also removes the file on disk.
 */
package com.lanlevan.vr.filecache.single;

import com.lanlevan.vr.filecache.db.gene.DBDownload;
import com.lanlevan.vr.filecache.vrcache.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.xutils.common.Callback;

public class DownloadCallback implements Callback.Cancelable,
        Callback.CommonCallback<File>, Callback.ProgressCallback<File> {

    private static final String  TAG             = DownloadCallback.class.getSimpleName();

    /**
     * Used both to persist the row and to look up the listeners for this URL.
     */
    private DownloadManager      downloadManager;

    /**
     * Set after the request is issued, so a cancel that arrives before then only sets the flag.
     */
    private Callback.Cancelable  cancelable      = null;

    private DBDownload           info            = null;
    private boolean              cancelled       = false;
    private boolean              isDeleteCache   = false;
    /**
     * Makes sure the total size is written to the database once, on the first progress report, and
     * not on every chunk.
     */
    private boolean              isWritedSzie    = false;

    public DownloadCallback(DBDownload info, DownloadManager downloadManager) {
        this.info = info;
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        // The flag is set before the request is cancelled, so isStopped reports true even when no
        // request is attached yet.
        this.cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDeleteCache() {
        return isDeleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        isDeleteCache = deleteCache;
    }

    @Override
    public void onLoading(final long total, final long current, boolean isDownloading) {
        LogUtil.i(TAG, "onLoading,url:" + info.getUrl() + ",total:" + total + ",write:" + current);

        if (!isWritedSzie) {
            info.setSize(total);
            downloadManager.updateInfo(info);
            isWritedSzie = true;
        }

        if (isDownloading) {
            notifyObservers(new InnerRunnable() {
                @Override
                public void run() {
                    // Worked example: current 512 and total 2048 give 512*1.0/2048*100 = 25; when
                    // the total is zero or unknown the value sent is -1.
                    listener.onProgress(info.getUrl(), current, total,
                            (int) (total>0?current*1.0/total*100:-1));
                }
            });
        }
    }

    @Override
    public void onStarted() {
        LogUtil.i(TAG, "onStarted,url:" + info.getUrl());

        info.setState(State.RUNNING.value());
        downloadManager.updateInfo(info);
        notifyObservers(new InnerRunnable() {
            @Override
            public void run() {
                listener.onStart(info.getUrl());
            }
        });
    }

    @Override
    public void onWaiting() {
        LogUtil.i(TAG, "onWaiting,url:" + info.getUrl());

        // Changes the state in memory only; the next hook that calls updateInfo writes it.
        info.setState(State.PENDING.value());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogUtil.i(TAG, "onCancelled,url:" + info.getUrl());

        // Both pause and cancel end here, so the row is stored as PAUSED in either case.
        info.setState(State.PAUSED.value());
        downloadManager.updateInfo(info);

        notifyObservers(new InnerRunnable() {
            @Override
            public void run() {
                listener.onCancel(info.getUrl());
            }
        });
        // DownloadManager.cancel sets this flag. The path is joined the same way as the request's
        // save path, so the file removed is the one being written.
        if (isDeleteCache) {
            String dir = info.getDir();
            String path = dir.endsWith(File.separator)?dir+info.getName():dir+File.separator+info.getName();
            new File(path).delete();
        }
    }

    @Override
    public void onError(final Throwable ex, boolean isOnCallback) {
        LogUtil.i(TAG, "onError,url:" + info.getUrl());

        info.setState(State.FAILURE.value());
        downloadManager.updateInfo(info);

        notifyObservers(new InnerRunnable() {
            @Override
            public void run() {
                listener.onFailure(info.getUrl(), ex);
            }
        });
    }

    @Override
    public void onFinished() {
        LogUtil.i(TAG, "onFinished,url:" + info.getUrl());

        // Clearing the flag means that after the request ends, isStopped depends only on the
        // stored state.
        cancelled = false;
        notifyObservers(new InnerRunnable() {
            @Override
            public void run() {
                listener.onFinish(info.getUrl());
            }
        });
    }

    @Override
    public void onSuccess(File result) {
        LogUtil.i(TAG, "onSuccess,url:" + info.getUrl());

        info.setState(State.SUCCESSFUL.value());
        downloadManager.updateInfo(info);
        notifyObservers(new InnerRunnable() {
            @Override
            public void run() {
                listener.onSuccess(info.getUrl());
            }
        });
    }

    public boolean isStopped() {
        // States above RUNNING (PAUSED, SUCCESSFUL, FAILURE, DELETE) count as stopped; for example
        // 0x100 > 0x10, while PENDING 0x01 does not.
        int state = info.getState();
        return isCancelled() ||
                state > State.RUNNING.value();
    }

    /**
     * Iterates over a copy of the set, so a listener can unregister during its callback without
     * breaking the loop. One runnable is reused, with its listener swapped before each run. Null
     * entries are skipped, and if no set exists nothing happens.
     */
    private void notifyObservers(InnerRunnable runnable) {
        Set<DownloadListener> set = downloadManager.getObservers().get(info.getUrl());
        if (set != null) {
            for (DownloadListener listener : new ArrayList<DownloadListener>(set)) {
                if (listener != null) {
                    runnable.setListener(listener);
                    runnable.run();
                }
            }
        }
    }

    /**
     * Lets each hook write its event once and have it run against each listener in turn.
     */
    private abstract class InnerRunnable implements Runnable {
        DownloadListener listener;

        public void setListener(DownloadListener listener) {
            this.listener = listener;
        }
    }
}
