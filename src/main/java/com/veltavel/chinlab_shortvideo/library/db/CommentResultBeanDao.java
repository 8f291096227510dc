/*
 * Maps CommentResultBean objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by id. The ten columns keep one fixed order everywhere: Properties ordinal n is column n in
 * createTable, bind slot n + 1 in bindValues, and cursor position offset + n in readEntity.
 * Nullable fields, meaning the boxed Long and Integer and the strings, are bound only when set and
 * read back as null. The primitive int and long fields are always bound, and their columns are NOT
 * NULL.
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

import com.veltavel.chinlab_shortvideo.contribute.bean.CommentResultBean;

// Written by hand in the form of greenDAO 3.2.2's generated code; the generator is not run.
/** 
 * DAO for table "COMMENT_RESULT_BEAN".
*/
public class CommentResultBeanDao extends AbstractDao<CommentResultBean, Long> {

    public static final String TABLENAME = "COMMENT_RESULT_BEAN";

    /**
     * Properties of entity CommentResultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Comment_content = new Property(1, String.class, "comment_content", false, "COMMENT_CONTENT");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property User_image = new Property(3, String.class, "user_image", false, "USER_IMAGE");
        public final static Property User_nikename = new Property(4, String.class, "user_nikename", false, "USER_NIKENAME");
        /**
         * LIKE is an SQL keyword. The column works only because the DDL and greenDAO's statements
         * quote it, so any hand-written SQL on this table must quote it too.
         */
        public final static Property Like = new Property(5, int.class, "like", false, "LIKE");
        public final static Property User_type = new Property(6, int.class, "user_type", false, "USER_TYPE");
        /**
         * A long, matching the entity field, so seconds values are stored without truncation.
         */
        public final static Property Create_time = new Property(7, long.class, "create_time", false, "CREATE_TIME");
        /**
         * Boxed Integer, so a comment with no comment_object stores SQL NULL instead of 0.
         */
        public final static Property Comment_object = new Property(8, Integer.class, "comment_object", false, "COMMENT_OBJECT");
        public final static Property Comment_object_id = new Property(9, String.class, "comment_object_id", false, "COMMENT_OBJECT_ID");
    }


    public CommentResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals. The three primitive fields get NOT
        // NULL, so a row can never hold a null like, user_type or create_time.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_RESULT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMMENT_CONTENT\" TEXT," + // 1: comment_content
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"USER_IMAGE\" TEXT," + // 3: user_image
                "\"USER_NIKENAME\" TEXT," + // 4: user_nikename
                "\"LIKE\" INTEGER NOT NULL ," + // 5: like
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 6: user_type
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: create_time
                "\"COMMENT_OBJECT\" INTEGER," + // 8: comment_object
                "\"COMMENT_OBJECT_ID\" TEXT);"); // 9: comment_object_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_RESULT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentResultBean entity) {
        // The statement is reused and null strings or objects are skipped, so clearing first keeps
        // a previous row's value out of any slot left unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String comment_content = entity.getComment_content();
        if (comment_content != null) {
            stmt.bindString(2, comment_content);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String user_image = entity.getUser_image();
        if (user_image != null) {
            stmt.bindString(4, user_image);
        }
 
        String user_nikename = entity.getUser_nikename();
        if (user_nikename != null) {
            stmt.bindString(5, user_nikename);
        }
        // The primitive fields are bound unconditionally because they cannot be null. Slots 6 to 8
        // carry ordinals 5 to 7.
        stmt.bindLong(6, entity.getLike());
        stmt.bindLong(7, entity.getUser_type());
        stmt.bindLong(8, entity.getCreate_time());
 
        Integer comment_object = entity.getComment_object();
        if (comment_object != null) {
            // The Integer is unboxed to a long for bindLong. This line runs only when the value is
            // not null, so the unboxing cannot throw.
            stmt.bindLong(9, comment_object);
        }
 
        String comment_object_id = entity.getComment_object_id();
        if (comment_object_id != null) {
            stmt.bindString(10, comment_object_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentResultBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id column alone, with SQL NULL returned as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommentResultBean readEntity(Cursor cursor, int offset) {
        // The primitive columns are read with no isNull check because NOT NULL guarantees a value.
        // The other columns map SQL NULL back to Java null.
        CommentResultBean entity = new CommentResultBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comment_content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_nikename
            cursor.getInt(offset + 5), // like
            cursor.getInt(offset + 6), // user_type
            cursor.getLong(offset + 7), // create_time
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // comment_object
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // comment_object_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommentResultBean entity, int offset) {
        // Fills an existing object with the same column mapping as the constructor form above.
        // Keep the two in step when adding a column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComment_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_nikename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLike(cursor.getInt(offset + 5));
        entity.setUser_type(cursor.getInt(offset + 6));
        entity.setCreate_time(cursor.getLong(offset + 7));
        // The null branch makes the conditional's type Integer, so a NULL column sets null rather
        // than 0.
        entity.setComment_object(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setComment_object_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommentResultBean entity, long rowId) {
        // Receives SQLite's new row id after an insert and stores it as the entity's id, so the
        // object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommentResultBean entity) {
        // Returns null for a null entity instead of throwing, and otherwise returns the id, which
        // is itself null until the first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentResultBean entity) {
        // A null id marks an entity that is not yet stored. Unlike getKey, this method does not
        // check the entity for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that an existing entity object may be refilled
        // through the three-argument readEntity.
        return true;
    }
    
}
