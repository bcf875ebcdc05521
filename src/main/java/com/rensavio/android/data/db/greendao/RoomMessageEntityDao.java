/*
 * Maps RoomMessageEntity objects to a two-column SQLite table through greenDAO's AbstractDao: an
 * autoincrement key and one nullable msgId text column. bindValues turns an entity into statement
 * parameters, readKey and readEntity turn a cursor row back into one, and updateKeyAfterInsert
 * copies the id SQLite assigns into the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_room_message".
 */
public class RoomMessageEntityDao extends AbstractDao<RoomMessageEntity, Long> {

    /**
     * Kept equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_room_message";

    /**
     * Properties of entity RoomMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinal 1 ties msgId to bind index 2 and cursor offset + 1.
         */
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "msgId");
    }

    public RoomMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public RoomMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, SQLite raises an error if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_room_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"msgId\" TEXT);"); // 1: msgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_room_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomMessageEntity entity) {
        // Clearing first means a null msgId writes NULL rather than a value left from an earlier
        // bind.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // An unbound key is NULL, so AUTOINCREMENT picks the row id on insert.
            stmt.bindLong(1, _id_);
        }

        String msgId_ = entity.getMsgId();
        if (msgId_ != null) {
            stmt.bindString(2, msgId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomMessageEntity entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement. Both must use the same
        // indexes.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String msgId_ = entity.getMsgId();
        if (msgId_ != null) {
            stmt.bindString(2, msgId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RoomMessageEntity readEntity(Cursor cursor, int offset) {
        RoomMessageEntity entity = new RoomMessageEntity();
        // Shares the column mapping with the three-argument overload.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RoomMessageEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // For example, a row (7, NULL) yields _id 7 and msgId null.
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(RoomMessageEntity entity, long rowId) {
        // rowId becomes the entity's key, so later updates of this object address the new row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RoomMessageEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(RoomMessageEntity entity) {
        // A null entity throws NullPointerException here, while getKey returns null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
