/*
 * greenDAO data access for the ROAM_CACHE table, keyed by identityId. bindValues writes an
 * entity's four fields into statement parameters 1 to 4, readKey and readEntity read them back
 * from cursor columns starting at offset, and downloadContext passes through
 * DownloadContextConverter in both directions. The Properties ordinals, the CREATE TABLE column
 * order, the binding indexes and the cursor offsets must stay in step.
 */
package com.lanlevan.module.offlineroam.db.gene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.module.offlineroam.cache.DownloadContext;
import com.lanlevan.module.offlineroam.db.DownloadContextConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ROAM_CACHE".
*/
public class RoamCacheDao extends AbstractDao<RoamCache, Long> {

    public static final String TABLENAME = "ROAM_CACHE";

    /**
     * Properties of entity RoamCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name;
         * IdentityId is the only key. Ordinal 0 matches cursor offset 0 and binding index 1.
         */
        public final static Property IdentityId = new Property(0, Long.class, "identityId", true, "IDENTITY_ID");
        /**
         * Typed String because the column holds the converter's JSON, not the object itself.
         */
        public final static Property DownloadContext = new Property(1, String.class, "downloadContext", false, "DOWNLOAD_CONTEXT");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property TimeStamp = new Property(3, Long.class, "timeStamp", false, "TIME_STAMP");
    }

    /**
     * One converter per DAO, shared by every bind and read call.
     */
    private final DownloadContextConverter downloadContextConverter = new DownloadContextConverter();

    public RoamCacheDao(DaoConfig config) {
        super(config);
    }
    

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains "IF NOT EXISTS ", so creating a table that
        // already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROAM_CACHE\" (" + //
                "\"IDENTITY_ID\" INTEGER PRIMARY KEY ," + // 0: identityId
                "\"DOWNLOAD_CONTEXT\" TEXT," + // 1: downloadContext
                "\"STATE\" INTEGER," + // 2: state
                "\"TIME_STAMP\" INTEGER);"); // 3: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROAM_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoamCache entity) {
        // Statements are reused across rows, so clearing first makes a null field, which is
        // skipped below, bind as SQL NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            // Binding indexes are one-based: the property ordinal plus one.
            stmt.bindLong(1, identityId);
        }
 
        DownloadContext downloadContext = entity.getDownloadContext();
        if (downloadContext != null) {
            stmt.bindString(2, downloadContextConverter.convertToDatabaseValue(downloadContext));
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoamCache entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement.
        stmt.clearBindings();
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(1, identityId);
        }
 
        DownloadContext downloadContext = entity.getDownloadContext();
        if (downloadContext != null) {
            stmt.bindString(2, downloadContextConverter.convertToDatabaseValue(downloadContext));
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column of IDENTITY_ID; the other three columns follow at offset+1
        // to offset+3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RoamCache readEntity(Cursor cursor, int offset) {
        RoamCache entity = new RoamCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identityId
            cursor.isNull(offset + 1) ? null : downloadContextConverter.convertToEntityProperty(cursor.getString(offset + 1)), // downloadContext
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // timeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoamCache entity, int offset) {
        // Overwrites every field of the given entity, setting null where a column is null.
        entity.setIdentityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadContext(cursor.isNull(offset + 1) ? null : downloadContextConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RoamCache entity, long rowId) {
        // IDENTITY_ID is declared INTEGER PRIMARY KEY, so it is SQLite's rowid and an insert
        // without an id gets the generated rowid written back here.
        entity.setIdentityId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RoamCache entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getIdentityId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoamCache entity) {
        return entity.getIdentityId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
