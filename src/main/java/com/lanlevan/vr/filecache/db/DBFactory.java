/*
 * Opens the vr_file_cache database lazily on first use and creates both tables in it when the file
 * is new. Each DAO getter likewise builds its DAO once and then returns that same instance. Every
 * method synchronizes on the class, so concurrent first calls still produce one database and one
 * DAO of each kind.
 */
package com.lanlevan.vr.filecache.db;

import android.content.Context;

import com.lanlevan.vr.filecache.db.gene.DBDownloadDao;
import com.lanlevan.vr.filecache.db.gene.DBFileCacheDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the file cache database once and hands out one DAO per table.
 */
public class DBFactory {

    private static final String DB_NAME = "vr_file_cache";
    private static final int DB_VERSION = 1;

    private static Database db;
    private static DBDownloadDao downloadDao;
    private static DBFileCacheDao fileCacheDao;

    private static synchronized Database getDatabase(Context context) {
        if (db == null) {
            // Keeps the application context, so the static field does not hold on to the Activity
            // or Service that was passed in.
            db = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION) {
                @Override
                public void onCreate(Database db) {
                    DBDownloadDao.createTable(db, false);
                    DBFileCacheDao.createTable(db, false);
                }
            }.getWritableDb();
        }
        return db;
    }

    public static synchronized DBDownloadDao getDownloadDao(Context context) {
        if (downloadDao == null) {
            // getDatabase is also synchronized on the class, so calling it here while the lock is
            // already held is reentrant.
            downloadDao = new DBDownloadDao(new DaoConfig(getDatabase(context), DBDownloadDao.class));
        }
        return downloadDao;
    }

    public static synchronized DBFileCacheDao getFileCacheDao(Context context) {
        if (fileCacheDao == null) {
            fileCacheDao = new DBFileCacheDao(new DaoConfig(getDatabase(context), DBFileCacheDao.class));
        }
        return fileCacheDao;
    }
}
