/*
 * Maps DownloadWorkInfo objects to rows of DOWNLOAD_WORK_INFO for greenDAO, with the id in column
 * _id as the key. bindValues writes an entity into an insert or update statement, and readEntity
 * and readKey turn a cursor row back into one. updateKeyAfterInsert copies the row id that SQLite
 * assigned back into the entity.
 */
package com.lanlevan.vr.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_WORK_INFO".
*/
public class DownloadWorkInfoDao extends AbstractDao<DownloadWorkInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_WORK_INFO";

    /**
     * Properties of entity DownloadWorkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position; it must match the cursor offset used in
         * readEntity and equal the bind index minus one in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public DownloadWorkInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadWorkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so an insert with a null id
        // gets the next free number.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_WORK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_WORK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadWorkInfo entity) {
        // Clearing first means every field skipped below stays NULL, instead of keeping a value
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadWorkInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadWorkInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets one row of a
        // joined query hold several entities.
        DownloadWorkInfo entity = new DownloadWorkInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadWorkInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadWorkInfo entity, long rowId) {
        // Example: inserting an entity with id null that SQLite stores as row 7 sets its id to 7
        // and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadWorkInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadWorkInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
