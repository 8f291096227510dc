/*
 * Maps UploadVideoDB objects to the two-column UPLOAD_VIDEO_DB table and back. Properties fixes
 * each field's column index, and the bind and read methods follow the same order: index 0 is _id,
 * the primary key, and index 1 is VIDEO_NAME. The base DAO calls bindValues to fill insert and
 * update statements and readEntity and readKey to turn cursor rows into objects. It calls
 * updateKeyAfterInsert to store SQLite's new row id back on the entity.
 */
package com.veltavel.chinlab_shortvideo.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;

// Written by hand in the form of greenDAO 3.2.2's generated code; the generator is not run.
/** 
 * DAO for table "UPLOAD_VIDEO_DB".
*/
public class UploadVideoDBDao extends AbstractDao<UploadVideoDB, Long> {

    public static final String TABLENAME = "UPLOAD_VIDEO_DB";

    /**
     * Properties of entity UploadVideoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match bind position 1 and cursor offset + 0 below; the true flag marks
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoName = new Property(1, String.class, "videoName", false, "VIDEO_NAME");
    }


    public UploadVideoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because an INTEGER PRIMARY KEY column is SQLite's rowid, inserting with a null _id lets
        // SQLite choose the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_VIDEO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VIDEO_NAME\" TEXT);"); // 1: videoName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_VIDEO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadVideoDB entity) {
        // A null field is simply not bound below, so clearing first makes it NULL rather than a
        // value left over from an earlier bind on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so column index 0 binds at 1 and index 1 at 2.
            stmt.bindLong(1, id);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(2, videoName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadVideoDB entity) {
        // Wraps the raw SQLite statement so both statement types follow the same binding rules.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; for a row starting at 0,
        // _id is column 0 and VIDEO_NAME is column 1. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadVideoDB readEntity(Cursor cursor, int offset) {
        UploadVideoDB entity = new UploadVideoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // videoName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadVideoDB entity, int offset) {
        // Refreshes an existing object in place, with the same NULL-to-null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadVideoDB entity, long rowId) {
        // SQLite's new row id becomes the entity's id; for example, after rows with ids 1 and 2,
        // an insert with a null id usually gets 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadVideoDB entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadVideoDB entity) {
        // Unlike getKey, this throws on a null entity; a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base DAO run update statements for this entity.
        return true;
    }
    
}
