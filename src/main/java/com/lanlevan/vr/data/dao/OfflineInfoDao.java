/*
 * Maps OfflineInfo entities to rows of the OFFLINE_INFO table for greenDAO. Each Properties
 * ordinal is the column's cursor offset in readKey and readEntity. Plus one, it is also the
 * column's statement index in bindValues, so these and createTable must change together. Writes go
 * from the entity through bindValues to a statement, and reads go from a cursor through
 * readEntity. After an insert, the base class calls updateKeyAfterInsert to put the new row id on
 * the entity.
 */
package com.lanlevan.vr.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "OFFLINE_INFO".
*/
public class OfflineInfoDao extends AbstractDao<OfflineInfo, Long> {

    public static final String TABLENAME = "OFFLINE_INFO";

    /**
     * Properties of entity OfflineInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long key can be null, which lets the database assign the id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long matches the NOT NULL column, so it is read without a null check.
         */
        public final static Property Type = new Property(1, long.class, "type", false, "TYPE");
        public final static Property SubType = new Property(2, String.class, "subType", false, "SUB_TYPE");
        public final static Property OfflineData = new Property(3, String.class, "offlineData", false, "OFFLINE_DATA");
        public final static Property OfflineDataContext = new Property(4, String.class, "offlineDataContext", false, "OFFLINE_DATA_CONTEXT");
        /**
         * Held as a Date but stored as INTEGER epoch milliseconds.
         */
        public final static Property UpdateTime = new Property(5, Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public OfflineInfoDao(DaoConfig config) {
        super(config);
    }
    
    public OfflineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"SUB_TYPE\" TEXT," + // 2: subType
                "\"OFFLINE_DATA\" TEXT," + // 3: offlineData
                "\"OFFLINE_DATA_CONTEXT\" TEXT," + // 4: offlineDataContext
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineInfo entity) {
        // The statement is reused across entities, so clearing it stops a skipped null field from
        // keeping the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, so ordinal 0 binds at 1; leaving id unbound lets
            // INTEGER PRIMARY KEY assign a new row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(3, subType);
        }
 
        String offlineData = entity.getOfflineData();
        if (offlineData != null) {
            stmt.bindString(4, offlineData);
        }
 
        String offlineDataContext = entity.getOfflineDataContext();
        if (offlineDataContext != null) {
            stmt.bindString(5, offlineDataContext);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // A Date whose getTime() is 1500 is written as 1500, and readEntity rebuilds it as new
            // Date(1500).
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineInfo entity) {
        // Same bindings for the platform SQLiteStatement; keep both overloads in step when columns
        // change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(3, subType);
        }
 
        String offlineData = entity.getOfflineData();
        if (offlineData != null) {
            stmt.bindString(4, offlineData);
        }
 
        String offlineDataContext = entity.getOfflineDataContext();
        if (offlineDataContext != null) {
            stmt.bindString(5, offlineDataContext);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Entity columns start at offset in the row, so ordinal n is read at offset + n; with
        // offset 3 the key is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OfflineInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that SQL NULL becomes Java null.
        OfflineInfo entity = new OfflineInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // offlineData
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // offlineDataContext
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OfflineInfo entity, int offset) {
        // Refills an existing entity using the same offsets and null handling as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getLong(offset + 1));
        entity.setSubType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOfflineData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOfflineDataContext(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OfflineInfo entity, long rowId) {
        // Putting the assigned row id on the entity lets later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OfflineInfo entity) {
        // A null entity gives a null key here, whereas hasKey dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on these entities.
        return true;
    }
    
}
