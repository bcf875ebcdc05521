/*
 * Maps UserMsgConfigEntity objects to a four-column SQLite table through greenDAO's AbstractDao,
 * keyed by the nullable Long _id. The schema holds userid, islock and unlockNum, all stored as
 * TEXT with no conversion in either direction. Writing goes through the two bindValues overloads
 * in column order, and reading goes through readKey and readEntity at a caller-supplied cursor
 * offset. After an insert, updateKeyAfterInsert stores the generated row id on the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_msg_config".
 */
public class UserMsgConfigEntityDao extends AbstractDao<UserMsgConfigEntity, Long> {

    /**
     * Must match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "tab_user_msg_config";

    /**
     * Properties of entity UserMsgConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Only _id is marked as the primary key; the other three properties are plain String
         * columns.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Islock = new Property(2, String.class, "islock", false, "islock");
        /**
         * Example: UnlockNum has ordinal 3, so it is bound at index 4 and read from cursor column
         * offset + 3, even though it is held as a String.
         */
        public final static Property UnlockNum = new Property(3, String.class, "unlockNum", false, "unlockNum");
    }

    public UserMsgConfigEntityDao(DaoConfig config) {
        super(config);
    }

    public UserMsgConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix is added only when ifNotExists is true; without it, creating an
        // existing table raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here defines the bind indexes and cursor offsets used below: _id is 0,
        // userid is 1, islock is 2 and unlockNum is 3.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_msg_config\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"islock\" TEXT ," + // 2: islock
                "\"unlockNum\" TEXT);"); // 3: unlockNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS prefix makes dropping a missing table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_msg_config\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMsgConfigEntity entity) {
        // Without clearBindings, a null field would keep the value bound for the previous entity
        // on this reused statement instead of being stored as NULL.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        // An unset _id leaves slot 1 NULL, so SQLite's AUTOINCREMENT supplies a new key.
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String islock_ = entity.getIslock();
        if (islock_ != null) {
            stmt.bindString(3, islock_);
        }

        String unlockNum_ = entity.getUnlockNum();
        if (unlockNum_ != null) {
            stmt.bindString(4, unlockNum_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMsgConfigEntity entity) {
        // Mirrors the DatabaseStatement overload slot for slot, so both must be edited together.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String islock_ = entity.getIslock();
        if (islock_ != null) {
            stmt.bindString(3, islock_);
        }

        String unlockNum_ = entity.getUnlockNum();
        if (unlockNum_ != null) {
            stmt.bindString(4, unlockNum_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's span, keeping NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserMsgConfigEntity readEntity(Cursor cursor, int offset) {
        UserMsgConfigEntity entity = new UserMsgConfigEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMsgConfigEntity entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 2, islock would come from
        // column 4. A NULL column becomes a null String or Long.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIslock(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnlockNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserMsgConfigEntity entity, long rowId) {
        // The returned row id becomes both the entity's _id and the key the base class uses for
        // it.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMsgConfigEntity entity) {
        // Returns null when either the entity or its _id is null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserMsgConfigEntity entity) {
        // Throws if entity is null, since it dereferences it directly.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
