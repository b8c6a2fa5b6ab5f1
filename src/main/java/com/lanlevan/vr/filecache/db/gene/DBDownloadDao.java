/*
 * Maps DBDownload objects to rows of DBDOWNLOAD for greenDAO, with id in _id as the key and six
 * nullable columns after it. bindValues writes an entity into a statement, and readEntity and
 * readKey read a cursor row back. updateKeyAfterInsert puts the new row id back into the entity.
 * The DAO has only the DaoConfig constructor and no session, which matches how DBFactory builds
 * it.
 */
package com.lanlevan.vr.filecache.db.gene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DBDOWNLOAD".
*/
public class DBDownloadDao extends AbstractDao<DBDownload, Long> {

    public static final String TABLENAME = "DBDOWNLOAD";

    /**
     * Properties of entity DBDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It equals the cursor offset in
         * readEntity and is one less than the bind index in bindValues, so Url is offset 1 and
         * bind index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Dir = new Property(4, String.class, "dir", false, "DIR");
        public final static Property Size = new Property(5, Long.class, "size", false, "SIZE");
        public final static Property IdentityId = new Property(6, Long.class, "identityId", false, "IDENTITY_ID");
    }

    public DBDownloadDao(DaoConfig config) {
        super(config);
    }
    

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no index besides the primary key and no foreign key, so SQLite scans the table
        // for queries by URL or IDENTITY_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDOWNLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"STATE\" INTEGER," + // 2: state
                "\"NAME\" TEXT," + // 3: name
                "\"DIR\" TEXT," + // 4: dir
                "\"SIZE\" INTEGER," + // 5: size
                "\"IDENTITY_ID\" INTEGER);"); // 6: identityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBDownload entity) {
        // Clearing keeps a null field NULL, rather than carrying over the previous entity's value
        // on this reused statement.
        stmt.clearBindings();
 
        // Example: an entity with id null, url "a" and state 2 binds positions 2 and 3 and leaves
        // position 1 NULL, so SQLite picks the next rowid for _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            // The Integer state is widened to long here; readEntity reads it back with getInt.
            stmt.bindLong(3, state);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(5, dir);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(6, size);
        }
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(7, identityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBDownload entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(5, dir);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(6, size);
        }
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(7, identityId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBDownload readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so a joined query can
        // read several entities from one row; each column maps NULL to null.
        DBDownload entity = new DBDownload( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dir
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // size
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // identityId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBDownload entity, int offset) {
        // Refills an existing object in place, using the same offsets as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDir(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIdentityId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBDownload entity, long rowId) {
        // Example: inserting an entity with id null that lands as row 12 sets its id to 12 and
        // returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBDownload entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBDownload entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() rewrite stored rows of this entity.
        return true;
    }
    
}
