/*
 * Maps CallRightEntity objects to the call_right table. Each row holds two required integers,
 * ifFlicked and right, a nullable userid text and an integer key chosen by SQLite. Through
 * greenDAO's AbstractDao, bindValues writes the four fields as parameters 1 to 4,
 * updateKeyAfterInsert stores the new row id, and readEntity reads the same four columns back from
 * a cursor. The two int fields are primitives, so they are always bound and always read. _id and
 * userid are objects that may be null, so they are handled with null checks.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.CallRightEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "call_right".
 */
public class CallRightEntityDao extends AbstractDao<CallRightEntity, Long> {

    public static final String TABLENAME = "call_right";

    /**
     * Properties of entity CallRightEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * int.class marks a primitive field, which is why createTable gives this column NOT NULL
         * and no null check guards it.
         */
        public final static Property IfFlicked = new Property(1, int.class, "ifFlicked", false, "ifFlicked");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property Right = new Property(3, int.class, "right", false, "right");
    }

    public CallRightEntityDao(DaoConfig config) {
        super(config);
    }

    public CallRightEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"call_right\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ifFlicked\" INTEGER NOT NULL ," + // 1: ifFlicked
                "\"userid\" TEXT ," + // 2: userid
                "\"right\" INTEGER NOT NULL);"); // 3: right
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"call_right\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallRightEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        // ifFlicked is bound without a check because an int cannot be null. Parameters 2 and 4 are
        // therefore always set, while 1 and 3 may stay NULL.
        stmt.bindLong(2, entity.getIfFlicked());

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(3, userid_);
        }
        stmt.bindLong(4, entity.getRight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallRightEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        stmt.bindLong(2, entity.getIfFlicked());

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(3, userid_);
        }
        stmt.bindLong(4, entity.getRight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallRightEntity readEntity(Cursor cursor, int offset) {
        CallRightEntity entity = new CallRightEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallRightEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL columns are read with getInt and no isNull check; offset + 1 holds
        // ifFlicked and offset + 3 holds right.
        entity.setIfFlicked(cursor.getInt(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRight(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CallRightEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallRightEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(CallRightEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
