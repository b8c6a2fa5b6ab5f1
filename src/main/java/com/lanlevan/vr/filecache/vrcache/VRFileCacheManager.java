/*
 * Runs grouped file downloads, one group per long identity id, and tracks their state both in
 * memory and in the database. insertAndStart fetches the group's file list through NetDownload,
 * keeps only files inside the target directory, stores a DBFileCache row and hands every file to
 * DownloadManager. One InternalDownloadListener per URL feeds per-file state, progress and size
 * back into mapGroup. When every file in a group has succeeded, or every file has failed, the row
 * is updated and both the group listeners and the global FileCacheListeners are called on the
 * callback's own thread. init must run first: it sets the static context that the constructor
 * reads, and then restore rebuilds mapGroup from the database and restarts unfinished groups.
 */
package com.lanlevan.vr.filecache.vrcache;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lanlevan.vr.filecache.db.DBFactory;
import com.lanlevan.vr.filecache.db.gene.DBDownload;
import com.lanlevan.vr.filecache.db.gene.DBDownloadDao;
import com.lanlevan.vr.filecache.db.gene.DBFileCache;
import com.lanlevan.vr.filecache.db.gene.DBFileCacheDao;
import com.lanlevan.vr.filecache.single.DownloadListener;
import com.lanlevan.vr.filecache.single.DownloadManager;
import com.lanlevan.vr.filecache.single.Info;
import com.lanlevan.vr.filecache.single.State;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.x;

public class VRFileCacheManager {
    /**
     * Read once when the class loads; pathCache keeps this value until init replaces it.
     */
    private static String DEFAULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String pathCache = DEFAULT_PATH;
    /**
     * Created lazily by getInstance; the constructor reads context, so init has to assign context
     * before the first getInstance call.
     */
    private static VRFileCacheManager instance;
    private static Context context;

    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * setNetType compares this old value with the new one before overwriting it, so the starting
     * value decides what the first change does.
     */
    private NetType netType = NetType.WIFI_ONLY;
    /**
     * The per-file entries for each identity id. resume, pause, cancel and queryByIdentityId all
     * check whether the key is present, and a finished cancel removes it.
     */
    private Map<Long, List<GroupInternalInfo>> mapGroup = new ConcurrentHashMap<>();
    /**
     * Listeners registered for one identity id. The outer map is concurrent, but the inner sets
     * are plain HashSets that only the synchronized register and unregister methods change.
     */
    private Map<Long, Set<FileCacheListener>> mapGroupObservers = new ConcurrentHashMap<>();
    /**
     * For each identity id, maps each URL to the DownloadListener instance given to
     * DownloadManager, so that unRegisterItemsEventById can pass back that same instance.
     */
    private Map<Long, Map<String, DownloadListener>> mapUrlObservers = new ConcurrentHashMap<>();
    /**
     * A plain HashSet that the synchronized methods change; notifyGlobalObservers iterates over a
     * copy.
     */
    private Set<FileCacheListener> setGlobalListeners = new HashSet<>();
    private Looper taskLooper;
    private Handler taskHandler;

    private DownloadManager downloadManager;
    private DBFileCacheDao dbFileCacheDao;
    private DBDownloadDao dbDownloadDao;
    private boolean haveRestore = false;

    /**
     * Takes DownloadManager and both DAOs from the static context, and starts a HandlerThread
     * named file_cache whose looper destroy quits.
     */
    private VRFileCacheManager() {
        downloadManager = DownloadManager.getInstance(context);
        dbFileCacheDao = DBFactory.getFileCacheDao(context);
        dbDownloadDao = DBFactory.getDownloadDao(context);
        HandlerThread thread = new HandlerThread("file_cache");
        thread.start();
        taskLooper = thread.getLooper();
        taskHandler = new Handler(taskLooper);
    }

    /**
     * The order matters: context and pathCache are assigned before getInstance builds the
     * singleton, and xUtils is initialised with debug off before restore may start new network
     * requests.
     */
    public static void init(Application context, String pathCache) {
        VRFileCacheManager.context = context;
        VRFileCacheManager.pathCache = pathCache;
        x.Ext.init(context);
        x.Ext.setDebug(false);
        VRFileCacheManager.getInstance().restore();
    }

    /**
     * Package-private and synchronized, so two threads cannot each build their own instance.
     */
    static synchronized VRFileCacheManager getInstance() {
        if (instance == null) {
            instance = new VRFileCacheManager();
        }
        return instance;
    }

    public void insertAndStart(final long identityId) {
        insertAndStart(identityId, pathCache);
    }

    /**
     * When a cache row already exists, only FAILURE and DELETE groups are resumed; groups in any
     * other state are left as they are, and the method returns without fetching. Otherwise old
     * DBDownload rows for the id are deleted before the file list is requested.
     */
    public void insertAndStart(final long identityId, final String path) {
        final DBFileCache dbFileCache = queryDBFileCacheByIdentityId(identityId);
        if (dbFileCache != null) {
            State state = State.valueOf(dbFileCache.getState());
            switch (state) {
                case FAILURE:
                case DELETE:
                    resume(dbFileCache.getIdentityId());
                    break;
            }
            return;
        }

        //清除旧数据
        List<DBDownload> list = dbDownloadDao.queryBuilder().where(DBDownloadDao.Properties.IdentityId.eq(identityId)).list();
        for (DBDownload dbDownload : list) {
            dbDownloadDao.delete(dbDownload);
        }
        // All setup runs inside the success callback. syncDatas has to fill mapGroup first,
        // because registerItemsEventById and initAllDownload both read it. The row is inserted as
        // PENDING and timestamped, which gives the order used by list, restore and startOlder.
        NetDownload.getInfos(identityId, path, new NetBase.JsonToDataListener<NetDownload.NetInfo>() {
            @Override
            public void onSuccess(int what, NetBase.NetData<NetDownload.NetInfo> dataNetData) {
                syncDatas(identityId, path, dataNetData);
                DBFileCache dbFileCache = new DBFileCache();
                dbFileCache.setDir(path.replace("file://", ""));
                dbFileCache.setIdentityId(identityId);
                dbFileCache.setState(State.PENDING.value());
                dbFileCache.setTime(System.currentTimeMillis());
                dbFileCacheDao.insert(dbFileCache);
                // Listeners are registered before the downloads start, so the first onStart and
                // onProgress callbacks for each URL are caught.
                registerItemsEventById(identityId);
                initAllDownload(identityId);
            }
        });
    }

    /**
     * Reuses the URL map for the id, or creates it. It then creates a new InternalDownloadListener
     * for each group entry and registers it. If two entries share a URL, the later listener
     * replaces the earlier one in the map, but both stay registered with DownloadManager. With no
     * mapGroup entry, only the empty map is created.
     */
    private void registerItemsEventById(long identityId) {
        Map<String, DownloadListener> mapEvent = mapUrlObservers.get(identityId);
        if (mapEvent == null) {
            mapEvent = new ConcurrentHashMap<>();
            mapUrlObservers.put(identityId, mapEvent);
        }
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo internalInfo : list) {
                String url = internalInfo.getUrl();
                InternalDownloadListener listener = new InternalDownloadListener(identityId);
                mapEvent.put(url, listener);
                downloadManager.registerEvent(url, listener);
            }
        }
    }

    /**
     * Unregisters the exact listener instances that were stored, then drops the id's URL map. Ids
     * with no map are ignored.
     */
    private void unRegisterItemsEventById(long identityId) {
        if (mapUrlObservers.containsKey(identityId)) {
            Map<String, DownloadListener> mapEvent = mapUrlObservers.get(identityId);
            Set<String> urlSet = mapEvent.keySet();
            for (String url : urlSet) {
                downloadManager.unRegisterEvent(url, mapEvent.get(url));
            }
            mapUrlObservers.remove(identityId);
        }
    }

    private void syncDatas(long identityId, NetBase.NetData<NetDownload.NetInfo> dataNetData) {
        syncDatas(identityId, pathCache, dataNetData);
    }

    private static boolean isInsideDir(String dir, String filePath) {
        try {
            String base = new File(dir.replace("file://", "")).getCanonicalPath();
            String target = new File(filePath.replace("file://", "")).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a new list and replaces any earlier list for the id. Entries with a null dir or path,
     * or a path outside dir, are dropped, so the list can end up empty. Each kept path is split
     * into its parent directory and file name, and the entry starts as PAUSED.
     */
    private void syncDatas(long identityId, String dir, NetBase.NetData<NetDownload.NetInfo> dataNetData) {
        List<NetDownload.NetInfo> list = dataNetData.getData();
        List<GroupInternalInfo> listGroup = new ArrayList<>();
        for (NetDownload.NetInfo info : list) {
            if (dir == null || info.getPath() == null || !isInsideDir(dir, info.getPath())) {
                continue;
            }
            File path = new File(info.getPath().replace("file://", ""));
            GroupInternalInfo internalInfo = new GroupInternalInfo(info.getUrl(), path.getParent(), path.getName(), identityId);
            internalInfo.setState(State.PAUSED);
            listGroup.add(internalInfo);
        }
        mapGroup.put(identityId, listGroup);
    }

    /**
     * Expects mapGroup to hold the id, which syncDatas has just ensured; each entry is passed to
     * DownloadManager as the Info it extends.
     */
    private void initAllDownload(long identityId) {
        List<GroupInternalInfo> list = mapGroup.get(identityId);
        for (GroupInternalInfo internalInfo : list) {
            downloadManager.insertAndStart(internalInfo);
        }
    }

    /**
     * Ids without a mapGroup entry are ignored. The row is set to PENDING, or left alone if it
     * does not exist, and every URL in the group is then started.
     */
    public void resume(long identityId) {
        if (mapGroup.containsKey(identityId)) {
            updateState(identityId, State.PENDING);
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo internalInfo : list) {
                downloadManager.start(internalInfo.getUrl());
            }
        }
    }

    /**
     * Mirrors resume: the row becomes PAUSED and every URL of the group is paused.
     */
    public void pause(long identityId) {
        if (mapGroup.containsKey(identityId)) {
            updateState(identityId, State.PAUSED);
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo internalInfo : list) {
                downloadManager.pause(internalInfo.getUrl());
            }
        }
    }

    /**
     * A SUCCESSFUL group is torn down at once: its files and row are removed and onCancel
     * listeners run synchronously here. Any other group, including one with no row, is marked
     * DELETE and each URL is cancelled; cleanup and notification then happen in
     * dispathcOnCancelEvent when DownloadManager reports a cancel. cancelListener gets true
     * whenever the id was in mapGroup, even before the asynchronous cancel finishes, and false
     * otherwise.
     */
    public void cancel(final long identityId, final OnCancelListener cancelListener) {
        if (mapGroup.containsKey(identityId)) {
            final List<GroupInternalInfo> list = mapGroup.get(identityId);
            DBFileCache dbFileCache = queryDBFileCacheByIdentityId(identityId);
            // A group that is in mapGroup but has no cache row is handled as an unfinished group.
            if (dbFileCache != null && dbFileCache.getState() == State.SUCCESSFUL.value()) {
                //删除数据库，删除文件
                for (GroupInternalInfo groupInternalInfo : list) {
                    // The separator is added only if it is missing, so "/sd/x" and "/sd/x/" both
                    // give "/sd/x/name"; the result of delete is not checked.
                    String dir = groupInternalInfo.getSavePath();
                    if (!dir.endsWith(File.separator)) {
                        dir += File.separator;
                    }
                    String path = dir + groupInternalInfo.getName();
                    new File(path).delete();
                }
                unRegisterItemsEventById(identityId);
                mapGroup.remove(identityId);
                mapUrlObservers.remove(identityId);
                // Deletes the group's row through a bulk delete statement; the DBDownload rows are
                // not deleted here.
                dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.IdentityId.eq(identityId)).buildDelete().executeDeleteWithoutDetachingEntities();
                // notifyGroupObersers sets the listener field on this runnable before each run
                // call, so listener is never read before it is assigned.
                notifyGroupObersers(identityId, new InternaleRunnable() {
                    @Override
                    public void run() {
                        listener.onCancel(identityId);
                    }
                });
                notifyGlobalObservers(new InternaleRunnable() {
                    @Override
                    public void run() {
                        listener.onCancel(identityId);
                    }
                });
            } else {
                updateState(identityId, State.DELETE);
                for (GroupInternalInfo internalInfo : list) {
                    downloadManager.cancel(internalInfo.getUrl());
                }
            }
            if (cancelListener != null)
                cancelListener.onCancel(identityId, true);
        } else {
            if (cancelListener != null)
                cancelListener.onCancel(identityId, false);
        }
    }

    /**
     * Copies the keys into a list first, because cancel removes finished groups from mapGroup
     * while cancelList walks the ids.
     */
    public void cancelAll(OnCancelListListener listener) {
        Set<Long> set = mapGroup.keySet();
        List<Long> list = new ArrayList<>();
        for (Long l : set) {
            list.add(l);
        }
        cancelList(list, listener);
    }

    /**
     * Every cancel call reports to one shared callback, which counts the reports and collects the
     * ids that were accepted. The callback fires once the count equals the number of ids. Because
     * cancel reports synchronously, that happens at the end of the loop. Example: ids [1,2,3] with
     * 2 unknown give results [1,3] on the third report. An empty list never calls the listener,
     * and a duplicate id is counted twice.
     */
    public void cancelList(final List<Long> identityIds, final OnCancelListListener listener) {
        final List<Long> results = new ArrayList<>();
        OnCancelListener o = new OnCancelListener() {
            // This counter is not synchronized; every increment happens inside the loop below, on
            // the caller's thread.
            private int count = 0;

            @Override
            public void onCancel(long identityId, boolean isSuccessful) {
                count++;
                if (isSuccessful)
                    results.add(identityId);
                if (count == identityIds.size() && listener != null) {
                    listener.onCanceled(results);
                }
            }
        };
        for (Long id : identityIds) {
            cancel(id, o);
        }
    }


    /**
     * Reads every row, newest first. RUNNING rows are reset to PENDING, and mapGroup is rebuilt
     * from the DBDownload rows. Any row that is neither SUCCESSFUL nor DELETE is then deleted
     * along with its DBDownload rows and fetched again through insertAndStart. Because its row is
     * already gone, insertAndStart takes the new-group path and rebuilds the group from a fresh
     * file list.
     */
    private void restore() {
        List<DBFileCache> fileCacheList = dbFileCacheDao.queryBuilder().orderDesc(DBFileCacheDao.Properties.Time).list();
        for (DBFileCache dbFileCache : fileCacheList) {
            if (dbFileCache.getState() == State.RUNNING.value()) {
                dbFileCache.setState(State.PENDING.value());
                dbFileCacheDao.update(dbFileCache);
            }
            List<GroupInternalInfo> listGroup = new ArrayList<>();
            List<DBDownload> dbDownloadList = dbDownloadDao.queryBuilder().where(DBDownloadDao.Properties.IdentityId.eq(dbFileCache.getIdentityId())).list();
            for (DBDownload dbDownload : dbDownloadList) {
                GroupInternalInfo internalInfo = new GroupInternalInfo(dbDownload.getUrl(), dbDownload.getDir(), dbDownload.getName(), dbDownload.getIdentityId());
                // Progress comes back only as 100 for a finished file or 0 otherwise; partial
                // progress from before the restart is not kept.
                internalInfo.setProgress(dbDownload.getState() == State.SUCCESSFUL.value() ? 100 : 0);
                internalInfo.setState(State.valueOf(dbDownload.getState()));
                internalInfo.setSize(dbDownload.getSize());
                listGroup.add(internalInfo);
            }
            mapGroup.put(dbFileCache.getIdentityId(), listGroup);
            // SUCCESSFUL and DELETE groups keep their rebuilt mapGroup entry and are not
            // restarted.
            if (dbFileCache.getState() != State.SUCCESSFUL.value() && dbFileCache.getState() != State.DELETE.value()) {
                dbFileCacheDao.delete(dbFileCache);
                for (DBDownload dbDownload : dbDownloadList) {
                    dbDownloadDao.deleteByKey(dbDownload.getId());
                }
                insertAndStart(dbFileCache.getIdentityId(), "file://" + dbFileCache.getDir());
            }
        }
        haveRestore = true;
    }


    /**
     * Returns true only when a row for the id exists and was updated; it creates no row.
     */
    private boolean updateState(long identityId, State state) {
        boolean isSuccess = false;
        DBFileCache dbFileCache = dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.IdentityId.eq(identityId)).unique();
        if (dbFileCache != null) {
            dbFileCache.setState(state.value());
            dbFileCacheDao.update(dbFileCache);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Picks the single oldest row, by ascending Time, whose state is neither SUCCESSFUL nor
     * DELETE, and resumes it. Nothing happens when there is no such row.
     */
    void startOlder() {
        List<DBFileCache> list = dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.State.notEq(State.SUCCESSFUL.value())
                , DBFileCacheDao.Properties.State.notEq(State.DELETE.value()))
                .orderAsc(DBFileCacheDao.Properties.Time).limit(1).list();
        if (list != null && list.size() > 0) {
            resume(list.get(0).getIdentityId());
        }
    }

    /**
     * 由于断网可能导致下载出错，当接网后直接重新下载
     */
    void startAllOnNetChanged() {
        // Resumes every group whose row is FAILURE. A partly failed group never reaches FAILURE,
        // so it is not picked up here.
        List<DBFileCache> list = dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.State.eq(State.FAILURE.value())).list();
        if (list != null && list.size() > 0) {
            for (DBFileCache dbFileCache : list) {
                resume(dbFileCache.getIdentityId());
            }
        }
    }


    public void setNetType(NetType netType) {
        // Setting the same value again does nothing.
        if (this.netType != netType) {
            // Leaving ALL while not on Wi-Fi pauses every pending or running group. Leaving WIFI_ONLY starts the
            // oldest unfinished group when nothing is running. The old value is tested, and the
            // field is updated only after this check.
            if (this.netType == NetType.ALL) {
                if (!com.lanlevan.vr.libs.NetworkUtil.checkWifiConnected()) {
                    // pause does not remove keys, so walking the concurrent map's key view here is
                    // not disturbed by the calls it makes.
                    for (Long id : mapGroup.keySet()) {
                        DBFileCache dbFileCache = queryDBFileCacheByIdentityId(id);
                        if (dbFileCache != null && (dbFileCache.getState() == State.RUNNING.value()
                                || dbFileCache.getState() == State.PENDING.value())) {
                            pause(id);
                        }
                    }
                }
            } else if (this.netType == NetType.WIFI_ONLY) {
                // A group counts as running only when some row is stored as RUNNING.
                if (!isTaskRunning()) {
                    startOlder();
                }
            }
            this.netType = netType;
        }
    }

    public NetType getNetType() {
        return netType;
    }


    /**
     * Returns one item per row, newest first. An item is null when its row has no mapGroup entry,
     * because queryByIdentityId returns null then.
     */
    public List<ItemFileCache> list() {
        List<DBFileCache> dbFileCacheList = dbFileCacheDao.queryBuilder().orderDesc(DBFileCacheDao.Properties.Time).list();
        List<ItemFileCache> list = new ArrayList<>(dbFileCacheList.size());
        for (DBFileCache dbFileCache : dbFileCacheList) {
            list.add(queryByIdentityId(dbFileCache.getIdentityId()));
        }
        return list;
    }

    private void syncDatas() {
        List<DBFileCache> fileCacheList = dbFileCacheDao.queryBuilder().orderDesc(DBFileCacheDao.Properties.Time).list();
        for (DBFileCache dbFileCache : fileCacheList) {
            List<GroupInternalInfo> listGroup = new ArrayList<>();
            List<DBDownload> dbDownloadList = dbDownloadDao.queryBuilder().where(DBDownloadDao.Properties.IdentityId.eq(dbFileCache.getIdentityId())).list();
            for (DBDownload dbDownload : dbDownloadList) {
                GroupInternalInfo internalInfo = new GroupInternalInfo(dbDownload.getUrl(), dbDownload.getDir(), dbDownload.getName(), dbDownload.getIdentityId());
                internalInfo.setProgress(dbDownload.getState() == State.SUCCESSFUL.value() ? 100 : 0);
                internalInfo.setState(State.valueOf(dbDownload.getState()));
                listGroup.add(internalInfo);
            }
            mapGroup.put(dbFileCache.getIdentityId(), listGroup);
        }
    }

    public ItemFileCache queryByIdentityId(long identityId) {
        DBFileCache dbFileCache = queryDBFileCacheByIdentityId(identityId);
        ItemFileCache itemFileCache = null;
        if (dbFileCache != null && mapGroup.containsKey(identityId)) {
            itemFileCache = new ItemFileCache(dbFileCache.getId(), identityId, dbFileCache.getState(),
                    dbFileCache.getDir(), dbFileCache.getTime(), dbFileCache.getTotalSize());
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo info : list) {
                String dir = info.getSavePath();
                if (info.getName().toLowerCase().endsWith(".xml")) {
                    if (!dir.endsWith(File.separator)) {
                        dir += File.separator;
                    }
                    String path = dir + info.getName();
                    itemFileCache.setXmlAbsolutePath("file://" + path);
                }
            }

            if (dbFileCache.getState() == State.SUCCESSFUL.value()) {
                itemFileCache.setProgress(100);
            } else {
                int progress = 0;
                for (GroupInternalInfo info : list) {
                    progress += info.getProgress();
                }

                // Averages the per-file percentages: files at 100, 50 and 0 give 150 / 300 * 100 =
                // 50. With an empty list the division is 0.0 / 0, which is NaN, and casting NaN to
                // int gives 0.
                progress = (int) ((progress * 1.0 / (list.size() * 100)) * 100);
                itemFileCache.setProgress(progress);
            }
        }
        return itemFileCache;
    }

    /**
     * Expects at most one row per identity id.
     */
    private DBFileCache queryDBFileCacheByIdentityId(long identityId) {
        return dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.IdentityId.eq(identityId)).unique();
    }

    /**
     * Registering the same listener twice has no effect, because the set holds it only once.
     */
    public synchronized void registerEvent(long identityId, FileCacheListener listener) {
        Set<FileCacheListener> set = mapGroupObservers.get(identityId);
        if (set == null) {
            set = new HashSet<>();
            mapGroupObservers.put(identityId, set);
        }
        set.add(listener);
    }

    public synchronized void registerGlobalEvent(FileCacheListener listener) {
        setGlobalListeners.add(listener);
    }

    public synchronized void unRegisterGlobalEvent(FileCacheListener listener) {
        if (setGlobalListeners.contains(listener)) {
            setGlobalListeners.remove(listener);
        }
    }

    /**
     * Removes every listener registered for the id at once.
     */
    public synchronized void unRegisterEvent(long identityId) {
        if (mapGroupObservers.containsKey(identityId)) {
            mapGroupObservers.remove(identityId);
        }
    }

    boolean isTaskRunning() {
        return dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.State.eq(State.RUNNING.value())).count() > 0;
    }

    /**
     * Returns the live map, so callers in the package see, and can change, the same lists this
     * class updates.
     */
    Map<Long, List<GroupInternalInfo>> getGroups() {
        return mapGroup;
    }


    /**
     * One instance is reused across all listeners: the notify helpers set listener and call run
     * for each one in turn, on the calling thread.
     */
    private abstract class InternaleRunnable implements Runnable {
        FileCacheListener listener;

        public void setListener(FileCacheListener listener) {
            this.listener = listener;
        }
    }

    /**
     * An Info with mutable fields added: state and progress, where progress is a 0–100 percent,
     * and size, the total byte count reported by onProgress or restored from the database.
     */
    private class GroupInternalInfo extends Info {
        State state;
        int progress;
        long size;//文件大小
        String xmlAbsolutePath;

        public GroupInternalInfo(String url, String savePath, String name, long identityId) {
            super(url, savePath, name, identityId);
        }

        public State getState() {
            return state;
        }

        public void setState(State state) {
            this.state = state;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }


    /**
     * Every entry whose URL matches is updated. An unknown id or URL changes nothing.
     */
    private void updateGroupState(long identityId, String url, State state) {
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo info : list) {
                if (info != null && info.getUrl().equals(url)) {
                    info.setState(state);
                }
            }
        }
    }

    private void updateGroupProgress(long identityId, String url, int progress) {
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo info : list) {
                if (info != null && info.getUrl().equals(url)) {
                    info.setProgress(progress);
                }
            }
        }
    }

    /**
     * Stores the total reported for one file; dispatchOnSuccessEvent adds these up into the group
     * total.
     */
    private void updateGroupSize(long identityId, String url, long size) {
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            for (GroupInternalInfo info : list) {
                if (info != null && info.getUrl().equals(url)) {
                    info.setSize(size);
                }
            }
        }
    }

    /**
     * Bound to one identity id, and shared by name with each URL it is registered for. It turns
     * DownloadManager callbacks into group-level state and events.
     */
    private class InternalDownloadListener implements DownloadListener {
        long identityId;

        public InternalDownloadListener(long identityId) {
            this.identityId = identityId;
        }

        @Override
        public void onStart(String url) {
            LogUtil.i("VR", "onStart" + url);
            updateGroupState(identityId, url, State.RUNNING);
            dispatchOnStartEvent(identityId, url);
        }

        @Override
        public void onProgress(String url, long current, long total, int progress) {
            LogUtil.i("VR", "onProgress" + url + "," + progress);
            updateGroupProgress(identityId, url, progress);
            // The total is stored on every progress callback, so the size is known when the file
            // succeeds.
            updateGroupSize(identityId, url, total);
            dispatchOnProgressEvent(identityId, url, current, total, progress);
        }

        @Override
        public void onSuccess(String url) {
            LogUtil.i("VR", "onSuccess" + url);
            updateGroupState(identityId, url, State.SUCCESSFUL);
            // Each file success triggers a check of the whole group; only the check on the last
            // file passes.
            dispatchOnSuccessEvent(identityId);
        }

        @Override
        public void onFailure(String url, Throwable ex) {
            LogUtil.i("VR", "onFailure" + url);
            updateGroupState(identityId, url, State.FAILURE);
            dispathcOnFailureEvent(identityId, url, ex);
        }

        @Override
        public void onFinish(String url) {
            // Only logs; state changes come from onSuccess, onFailure and onCancel.
            LogUtil.i("VR", "onFinish" + url);
        }

        @Override
        public void onCancel(String url) {
            LogUtil.i("VR", "onCancel" + url);
            // A cancel report for any one URL is enough to tear down the whole group in
            // dispathcOnCancelEvent.
            updateGroupState(identityId, url, State.DELETE);
            dispathcOnCancelEvent(identityId, url);
        }

    }

    private void dispatchOnStartEvent(final long identityId, String url) {

    }

    /**
     * The group is marked FAILURE only when every entry is FAILURE. Example: with three files, two
     * failed and one running, the flag ends false and neither the row nor the listeners are
     * touched.
     */
    private void dispathcOnFailureEvent(final long identityId, String url, Throwable ex) {
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            boolean flag = true;
            for (GroupInternalInfo info : list) {
                flag = info.getState() == State.FAILURE ? flag : false;
            }
            if (flag) {
                updateState(identityId, State.FAILURE);
                notifyGroupObersers(identityId, new InternaleRunnable() {
                    @Override
                    public void run() {
                        listener.onFailure(identityId);
                    }
                });
                notifyGlobalObservers(new InternaleRunnable() {
                    @Override
                    public void run() {
                        listener.onFailure(identityId);
                    }
                });
            }
        }
    }

    /**
     * The first URL's cancel removes the group, so cancel reports for the group's other URLs find
     * no key and do nothing, and listeners hear onCancel once.
     */
    private void dispathcOnCancelEvent(long identityId, String url) {
        if (mapGroup.containsKey(identityId)) {
            unRegisterItemsEventById(identityId);
            mapGroup.remove(identityId);
            mapUrlObservers.remove(identityId);
            dbFileCacheDao.queryBuilder().where(DBFileCacheDao.Properties.IdentityId.eq(identityId)).buildDelete().executeDeleteWithoutDetachingEntities();
            notifyGroupObersers(identityId, new InternaleRunnable() {
                @Override
                public void run() {
                    listener.onCancel(identityId);
                }
            });
            notifyGlobalObservers(new InternaleRunnable() {
                @Override
                public void run() {
                    listener.onCancel(identityId);
                }
            });
        }
    }

    /**
     * The same average as queryByIdentityId: two files at 100 and 40 report 70. It is sent to the
     * group and global listeners on every per-file progress callback.
     */
    private void dispatchOnProgressEvent(final long identityId, String url, long current, long total, int curProgress) {
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            int progress = 0;
            for (GroupInternalInfo info : list) {
                progress += info.getProgress();
            }

            progress = (int) ((progress * 1.0 / (list.size() * 100)) * 100);
            final int p = progress;
            notifyGroupObersers(identityId, new InternaleRunnable() {
                @Override
                public void run() {
                    listener.onProgress(identityId, p);
                }
            });
            notifyGlobalObservers(new InternaleRunnable() {
                @Override
                public void run() {
                    listener.onProgress(identityId, p);
                }
            });
        }
    }

    /**
     * Runs only when every entry is SUCCESSFUL. It stores the summed file sizes, for example 1000
     * and 3000 bytes stored as 4000, and forces each entry's progress to 100 so later queries
     * agree with the row.
     */
    private void dispatchOnSuccessEvent(final long identityId) {
        if (mapGroup.containsKey(identityId)) {
            List<GroupInternalInfo> list = mapGroup.get(identityId);
            boolean flag = true;
            for (GroupInternalInfo info : list) {
                flag = info.getState() == State.SUCCESSFUL ? flag : false;
            }
            if (flag) {
                updateState(identityId, State.SUCCESSFUL);
                long size = 0;
                for (GroupInternalInfo info : list) {
                    size += info.getSize();
                }
                DBFileCache dbFileCache = dbFileCacheDao.queryBuilder().where(DBFileCacheDao
                        .Properties.IdentityId.eq(identityId)).unique();
                if (dbFileCache != null) {
                    dbFileCache.setTotalSize(size);
                    dbFileCacheDao.update(dbFileCache);
                }
                for (GroupInternalInfo info : list) {
                    info.setProgress(100);
                }
                notifyGroupObersers(identityId, new InternaleRunnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(identityId);
                    }
                });
                notifyGlobalObservers(new InternaleRunnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(identityId);
                    }
                });
            }
        }
    }


    /**
     * Iterates over a copy of the set, so a listener that registers another listener during its
     * callback does not break the loop.
     */
    private void notifyGroupObersers(long identityId, InternaleRunnable listener) {
        if (mapGroupObservers.containsKey(identityId)) {
            Set<FileCacheListener> set = mapGroupObservers.get(identityId);
            if (set != null) {
                for (FileCacheListener l : new ArrayList<FileCacheListener>(set)) {
                    listener.setListener(l);
                    listener.run();
                }
            }
        }
    }

    /**
     * Also iterates over a copy; the listeners run on the thread that delivered the download
     * callback.
     */
    private void notifyGlobalObservers(InternaleRunnable runnable) {
        for (FileCacheListener l : new ArrayList<FileCacheListener>(setGlobalListeners)) {
            runnable.setListener(l);
            runnable.run();
        }
    }

    public void destroy() {
        // Stops the file_cache thread; the singleton itself is not cleared.
        taskLooper.quit();
    }
}
