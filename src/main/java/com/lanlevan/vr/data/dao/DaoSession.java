/*
 * Holds one DAO per entity for a single session over the database that DaoMaster opened. Each DAO
 * gets its own copy of the master's config, so identity caches belong to this session alone, and
 * clear empties only this session's caches.
 */
package com.lanlevan.vr.data.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lanlevan.vr.data.dao.DownloadWorkInfo;
import com.lanlevan.vr.data.dao.OfflineInfo;
import com.lanlevan.vr.data.dao.PanoScenes;

import com.lanlevan.vr.data.dao.DownloadWorkInfoDao;
import com.lanlevan.vr.data.dao.OfflineInfoDao;
import com.lanlevan.vr.data.dao.PanoScenesDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadWorkInfoDaoConfig;
    private final DaoConfig offlineInfoDaoConfig;
    private final DaoConfig panoScenesDaoConfig;

    private final DownloadWorkInfoDao downloadWorkInfoDao;
    private final OfflineInfoDao offlineInfoDao;
    private final PanoScenesDao panoScenesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope out of the master's shared map. The map
        // must hold each of the three DAO classes, as DaoMaster's constructor registers them;
        // otherwise get returns null and clone throws.
        downloadWorkInfoDaoConfig = daoConfigMap.get(DownloadWorkInfoDao.class).clone();
        downloadWorkInfoDaoConfig.initIdentityScope(type);

        offlineInfoDaoConfig = daoConfigMap.get(OfflineInfoDao.class).clone();
        offlineInfoDaoConfig.initIdentityScope(type);

        panoScenesDaoConfig = daoConfigMap.get(PanoScenesDao.class).clone();
        panoScenesDaoConfig.initIdentityScope(type);

        downloadWorkInfoDao = new DownloadWorkInfoDao(downloadWorkInfoDaoConfig, this);
        offlineInfoDao = new OfflineInfoDao(offlineInfoDaoConfig, this);
        panoScenesDao = new PanoScenesDao(panoScenesDaoConfig, this);

        // Registration maps each entity class to its DAO, which AbstractDaoSession uses for its
        // generic insert, load and delete calls by entity type.
        registerDao(DownloadWorkInfo.class, downloadWorkInfoDao);
        registerDao(OfflineInfo.class, offlineInfoDao);
        registerDao(PanoScenes.class, panoScenesDao);
    }
    
    /**
     * Drops the cached entities so that later loads read fresh rows from the database; the stored
     * rows themselves are untouched.
     */
    public void clear() {
        downloadWorkInfoDaoConfig.clearIdentityScope();
        offlineInfoDaoConfig.clearIdentityScope();
        panoScenesDaoConfig.clearIdentityScope();
    }

    public DownloadWorkInfoDao getDownloadWorkInfoDao() {
        return downloadWorkInfoDao;
    }

    public OfflineInfoDao getOfflineInfoDao() {
        return offlineInfoDao;
    }

    public PanoScenesDao getPanoScenesDao() {
        return panoScenesDao;
    }

}
