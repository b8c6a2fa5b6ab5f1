package com.lanlevan.vr.filecache.db.gene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DBFILE_CACHE".
*/
public class DBFileCacheDao extends AbstractDao<DBFileCache, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "DBFILE_CACHE";

    /**
     * Properties of entity DBFileCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index: readEntity reads offset + ordinal and
         * bindValues binds at ordinal + 1, so reorder all three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdentityId = new Property(1, Long.class, "identityId", false, "IDENTITY_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property Dir = new Property(3, String.class, "dir", false, "DIR");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property TotalSize = new Property(5, Long.class, "totalSize", false, "TOTAL_SIZE");
    }

    public DBFileCacheDao(DaoConfig config) {
        super(config);
    }
    

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted without an id
        // gets the rowid, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFILE_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IDENTITY_ID\" INTEGER," + // 1: identityId
                "\"STATE\" INTEGER," + // 2: state
                "\"DIR\" TEXT," + // 3: dir
                "\"TIME\" INTEGER," + // 4: time
                "\"TOTAL_SIZE\" INTEGER);"); // 5: totalSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFILE_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFileCache entity) {
        // Statements are reused, so clearing first makes each null property go in as NULL rather
        // than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(2, identityId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(4, dir);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(6, totalSize);
        }
    }

    /**
     * Same binding for the platform statement type; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFileCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(2, identityId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(4, dir);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(6, totalSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBFileCache readEntity(Cursor cursor, int offset) {
        // Each column maps NULL to null; getLong or getInt alone would give 0.
        DBFileCache entity = new DBFileCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // identityId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dir
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // totalSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBFileCache entity, int offset) {
        // Fills an existing entity in place, with the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDir(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotalSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBFileCache entity, long rowId) {
        // rowId equals _id because that column is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBFileCache entity) {
        // A null entity gives a null key here; hasKey has no such check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBFileCache entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
