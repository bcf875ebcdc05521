/*
 * Maps UserBehaviorEntity objects to rows of the SQLite table UserBehavior through greenDAO's
 * AbstractDao, keyed by a nullable Long _id with AUTOINCREMENT. Binding puts the column at ordinal
 * n into statement parameter n + 1, and reading takes it from cursor offset + n, so createTable,
 * both bindValues overloads and readEntity must keep the same six-column order. isReply and
 * replyType are primitive ints in NOT NULL columns; replyName, replyContent and toUserId are
 * nullable TEXT. The row id from an insert is written back into the entity by
 * updateKeyAfterInsert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UserBehavior".
 */
public class UserBehaviorEntityDao extends AbstractDao<UserBehaviorEntity, Long> {

    /**
     * Must match the name quoted in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "UserBehavior";

    /**
     * Properties of entity UserBehaviorEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * IsReply and ReplyType are int properties at ordinals 1 and 2, so they bind at parameters
         * 2 and 3 and are read from offset + 1 and offset + 2.
         */
        public final static Property IsReply = new Property(1, int.class, "isReply", false, "isReply");
        public final static Property ReplyType = new Property(2, int.class, "replyType", false, "replyType");
        public final static Property ReplyName = new Property(3, String.class, "replyName", false, "replyName");
        public final static Property ReplyContent = new Property(4, String.class, "replyContent", false, "replyContent");
        public final static Property ToUserId = new Property(5, String.class, "toUserId", false, "toUserId");
    }

    public UserBehaviorEntityDao(DaoConfig config) {
        super(config);
    }

    public UserBehaviorEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, an existing UserBehavior table is left as it is, even if its
        // columns differ from this definition.
        db.execSQL("CREATE TABLE " + constraint + "\"UserBehavior\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"isReply\" INTEGER NOT NULL ," + // 1: isReply
                "\"replyType\" INTEGER NOT NULL ," + // 2: replyType
                "\"replyName\" TEXT ," + // 3: replyName
                "\"replyContent\" TEXT ," + // 4: replyContent
                "\"toUserId\" TEXT);"); // 5: toUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserBehavior\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBehaviorEntity entity) {
        // Clearing first is what makes a null string field below end up as NULL on a reused
        // statement, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        // Bound unconditionally because the getters return primitives, matching the NOT NULL
        // columns.
        stmt.bindLong(2, entity.getIsReply());
        stmt.bindLong(3, entity.getReplyType());

        String replyName_ = entity.getReplyName();
        if (replyName_ != null) {
            stmt.bindString(4, replyName_);
        }

        String replyContent_ = entity.getReplyContent();
        if (replyContent_ != null) {
            stmt.bindString(5, replyContent_);
        }

        String toUserId_ = entity.getToUserId();
        if (toUserId_ != null) {
            stmt.bindString(6, toUserId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBehaviorEntity entity) {
        // Must mirror the DatabaseStatement overload, parameter for parameter.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        stmt.bindLong(2, entity.getIsReply());
        stmt.bindLong(3, entity.getReplyType());

        String replyName_ = entity.getReplyName();
        if (replyName_ != null) {
            stmt.bindString(4, replyName_);
        }

        String replyContent_ = entity.getReplyContent();
        if (replyContent_ != null) {
            stmt.bindString(5, replyContent_);
        }

        String toUserId_ = entity.getToUserId();
        if (toUserId_ != null) {
            stmt.bindString(6, toUserId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBehaviorEntity readEntity(Cursor cursor, int offset) {
        UserBehaviorEntity entity = new UserBehaviorEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBehaviorEntity entity, int offset) {
        // Reads all six columns, nulls included, so a reused entity is fully overwritten; with
        // offset 10, for instance, toUserId comes from cursor column 15.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsReply(cursor.getInt(offset + 1));
        entity.setReplyType(cursor.getInt(offset + 2));
        entity.setReplyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReplyContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBehaviorEntity entity, long rowId) {
        // Writes the insert's row id into the entity; getKey and hasKey read it back through
        // get_id.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBehaviorEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserBehaviorEntity entity) {
        // The entity must not be null here, unlike getKey, which returns null for a null argument.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
