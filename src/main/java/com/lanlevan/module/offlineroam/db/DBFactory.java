/*
 * Lazily opens the roam cache database once and keeps one RoamCacheDao in a static field for every
 * later call.
 */
package com.lanlevan.module.offlineroam.db;

import android.content.Context;

import com.lanlevan.module.offlineroam.db.gene.RoamCacheDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the roam cache database once and hands out its DAO.
 */
public class DBFactory {

    private static final String DB_NAME = "roam_cache";
    private static final int DB_VERSION = 1;

    private static RoamCacheDao roamCacheDao;

    /**
     * Synchronized so concurrent first calls cannot open the database twice.
     */
    public static synchronized RoamCacheDao getFileCacheDao(Context context) {
        if (roamCacheDao == null) {
            // The application context is held, so the cached DAO never keeps an activity alive.
            Database db = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION) {
                @Override
                public void onCreate(Database db) {
                    // Runs only for a new database; false omits IF NOT EXISTS because the table
                    // cannot exist yet.
                    RoamCacheDao.createTable(db, false);
                }
            }.getWritableDb();
            roamCacheDao = new RoamCacheDao(new DaoConfig(db, RoamCacheDao.class));
        }
        return roamCacheDao;
    }
}
