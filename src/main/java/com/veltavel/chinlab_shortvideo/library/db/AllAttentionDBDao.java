/*
 * Maps AllAttentionDB objects to rows of one SQLite table through greenDAO's AbstractDao, with id
 * as the primary key. The base class drives every insert, load and update and calls into this
 * class. bindValues fills a prepared statement from an entity, readKey and readEntity build keys
 * and entities from a cursor, and updateKeyAfterInsert writes the new row id back. Column order is
 * fixed by the Properties ordinals and must match createTable, the bind slots and the cursor
 * offsets.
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

import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;

// Written by hand in the form of greenDAO 3.2.2's generated code; the generator is not run.
/** 
 * DAO for table "ALL_ATTENTION_DB".
*/
public class AllAttentionDBDao extends AbstractDao<AllAttentionDB, Long> {

    public static final String TABLENAME = "ALL_ATTENTION_DB";

    /**
     * Properties of entity AllAttentionDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set and column _id marks this as the key that the
         * query builder and the base class use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
    }


    public AllAttentionDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column stands for SQLite's rowid, so an insert with a null id
        // gets the next id, such as 1, then 2, then 3 on an empty table.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_ATTENTION_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER);"); // 1: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_ATTENTION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AllAttentionDB entity) {
        // The statement is reused across rows and null values are simply not bound, so without
        // this clear a null id or user_id would keep the previous row's value in its slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slots start at 1 while Property ordinals start at 0, so the column with ordinal
            // n binds at slot n + 1.
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AllAttentionDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the id sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AllAttentionDB readEntity(Cursor cursor, int offset) {
        AllAttentionDB entity = new AllAttentionDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // user_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AllAttentionDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AllAttentionDB entity, long rowId) {
        // After an insert the base class passes SQLite's new row id here, and it becomes the
        // entity's id. Inserting the same object again with plain insert then collides with the
        // existing key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AllAttentionDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AllAttentionDB entity) {
        // A null id marks an entity that is not yet stored. Unlike getKey, this method does not
        // guard against a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that an existing entity object may be refilled
        // through the three-argument readEntity.
        return true;
    }
    
}
