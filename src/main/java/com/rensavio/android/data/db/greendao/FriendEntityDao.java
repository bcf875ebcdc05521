/*
 * Maps FriendEntity objects to "tab_user_friend" through greenDAO's AbstractDao, which calls these
 * methods for inserts, updates and queries. Apart from the integer key, all seven columns are TEXT
 * and all eight fields are reference types, so any of them can be stored as NULL. bindValues
 * copies fields into slots 1 to 8. readEntity copies columns back starting at a caller-given
 * cursor offset. updateKeyAfterInsert writes the generated row id into _id. Property ordinals,
 * column order in createTable, bind slots and cursor offsets must stay equal; adding a column
 * means updating all of them together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.FriendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_friend".
 */
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    /**
     * Repeated literally in createTable and dropTable, so a rename must update all three.
     */
    public static final String TABLENAME = "tab_user_friend";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0; the seven String properties follow at ordinals 1 to 7.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Blog_general = new Property(1, String.class, "blog_general", false, "blog_general");
        public final static Property Blog_list = new Property(2, String.class, "blog_list", false, "blog_list");
        public final static Property Handle_notice = new Property(3, String.class, "handle_notice", false, "handle_notice");
        public final static Property Userid = new Property(4, String.class, "userid", false, "userid");
        public final static Property Follow = new Property(5, String.class, "follow", false, "follow");
        /**
         * Date-like values in this and the next property are kept as plain text; nothing here
         * parses or orders them as dates.
         */
        public final static Property Fromdate = new Property(6, String.class, "fromdate", false, "fromdate");
        public final static Property Todate = new Property(7, String.class, "todate", false, "todate");
    }

    public FriendEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS "tab_user_friend", so repeating the call on an
        // existing database is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_friend\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"blog_general\" TEXT ," + // 1: blog_general
                "\"blog_list\" TEXT ," + // 2: blog_list
                "\"handle_notice\" TEXT ," + // 3: handle_notice
                "\"userid\" TEXT ," + // 4: userid
                "\"follow\" TEXT ," + // 5: follow
                "\"fromdate\" TEXT ," + // 6: fromdate
                "\"todate\" TEXT);"); // 7: todate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_friend\"";
        db.execSQL(sql);
    }

    /**
     * Every field is bound to slot ordinal + 1, e.g. follow (ordinal 5) into slot 6 and todate
     * (ordinal 7) into slot 8. Each one is null-checked, so any null field is skipped and stored
     * as NULL; a null _id leaves key choice to AUTOINCREMENT.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // Because every slot may be skipped, clearing matters here: on a reused statement a
        // skipped slot would otherwise keep whatever the previous entity bound there.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String blog_general_ = entity.getBlog_general();
        if (blog_general_ != null) {
            stmt.bindString(2, blog_general_);
        }

        String blog_list_ = entity.getBlog_list();
        if (blog_list_ != null) {
            stmt.bindString(3, blog_list_);
        }

        String handle_notice_ = entity.getHandle_notice();
        if (handle_notice_ != null) {
            stmt.bindString(4, handle_notice_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(5, userid_);
        }

        String follow_ = entity.getFollow();
        if (follow_ != null) {
            stmt.bindString(6, follow_);
        }

        String fromdate_ = entity.getFromdate();
        if (fromdate_ != null) {
            stmt.bindString(7, fromdate_);
        }

        String todate_ = entity.getTodate();
        if (todate_ != null) {
            stmt.bindString(8, todate_);
        }
    }

    /**
     * Same eight-slot mapping for a raw SQLiteStatement; edit both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String blog_general_ = entity.getBlog_general();
        if (blog_general_ != null) {
            stmt.bindString(2, blog_general_);
        }

        String blog_list_ = entity.getBlog_list();
        if (blog_list_ != null) {
            stmt.bindString(3, blog_list_);
        }

        String handle_notice_ = entity.getHandle_notice();
        if (handle_notice_ != null) {
            stmt.bindString(4, handle_notice_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(5, userid_);
        }

        String follow_ = entity.getFollow();
        if (follow_ != null) {
            stmt.bindString(6, follow_);
        }

        String fromdate_ = entity.getFromdate();
        if (fromdate_ != null) {
            stmt.bindString(7, fromdate_);
        }

        String todate_ = entity.getTodate();
        if (todate_ != null) {
            stmt.bindString(8, todate_);
        }
    }

    /**
     * Reads only the key at offset + 0, e.g. column 2 if two columns of another table precede it,
     * and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty entity and fills it through the three-argument overload, keeping the
     * mapping in one method.
     */
    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        FriendEntity entity = new FriendEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Every column is nullable, so each read is guarded by isNull; the cursor getters themselves
     * cannot return null. Columns are taken at offset + ordinal.
     */
    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlog_general(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlog_list(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHandle_notice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFollow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromdate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTodate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Stores SQLite's row id, which for this INTEGER PRIMARY KEY column equals _id, in the entity
     * and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(FriendEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Unlike getKey this dereferences the entity, so it needs a non-null argument. False makes a
     * save insert instead of update.
     */
    @Override
    public boolean hasKey(FriendEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * True allows the base class to write the generated key into the entity after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
