/*
 * Maps PanoScenes entities to the two-column PANO_SCENES table for greenDAO: an optional integer
 * key and a text column holding the panoJson string. Each Properties ordinal is the cursor offset
 * used by readKey and readEntity, and plus one it is the statement index used by bindValues. A new
 * column must therefore be added in all of them and in createTable.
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
 * DAO for table "PANO_SCENES".
*/
public class PanoScenesDao extends AbstractDao<PanoScenes, Long> {

    public static final String TABLENAME = "PANO_SCENES";

    /**
     * Properties of entity PanoScenes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long key lets an unsaved entity have a null id and receive one from the database
         * on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PanoJson = new Property(1, String.class, "panoJson", false, "PANO_JSON");
    }


    public PanoScenesDao(DaoConfig config) {
        super(config);
    }
    
    public PanoScenesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals; declaring _id as INTEGER PRIMARY KEY
        // makes it the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PANO_SCENES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PANO_JSON\" TEXT);"); // 1: panoJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PANO_SCENES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PanoScenes entity) {
        // Clearing first stops a previous entity's values from staying bound when this entity's id
        // or panoJson is null, so that parameter is left NULL instead.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String panoJson = entity.getPanoJson();
        if (panoJson != null) {
            stmt.bindString(2, panoJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PanoScenes entity) {
        // Mirror of the DatabaseStatement overload for the platform statement type; keep the two
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String panoJson = entity.getPanoJson();
        if (panoJson != null) {
            stmt.bindString(2, panoJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PanoScenes readEntity(Cursor cursor, int offset) {
        // Entity columns start at offset, so with offset 0 the id is column 0 and panoJson is
        // column 1; NULL cells become null fields.
        PanoScenes entity = new PanoScenes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // panoJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PanoScenes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPanoJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PanoScenes entity, long rowId) {
        // Storing the assigned row id on the entity lets later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PanoScenes entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PanoScenes entity) {
        // Unlike getKey above, this dereferences the entity, so it must not be called with null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
