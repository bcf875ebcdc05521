/*
 * Maps MessageIdEntity objects to tab_message_id, a table with an auto-increment _id and one
 * nullable messageid text column. Its layout matches tab_message_count, but it is a separate table
 * with its own DAO. The static methods create and drop the table. The greenDAO base class binds
 * entities with bindValues, reads them back with readKey and readEntity, and uses
 * updateKeyAfterInsert to keep the entity's _id equal to its SQLite row id.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.MessageIdEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_message_id".
 */
public class MessageIdEntityDao extends AbstractDao<MessageIdEntity, Long> {

    public static final String TABLENAME = "tab_message_id";

    /**
     * Properties of entity MessageIdEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * This column's ordinal of 1 gives it bind index 2 and cursor offset 1 relative to the row
         * slice.
         */
        public final static Property Messageid = new Property(1, String.class, "messageid", false, "messageid");
    }

    public MessageIdEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageIdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here, _id then messageid, is what the bind indexes and cursor offsets
        // below assume.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_message_id\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"messageid\" TEXT);"); // 1: messageid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_message_id\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageIdEntity entity) {
        // Clearing before binding means a null messageid is stored as NULL rather than reusing an
        // earlier entity's text.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // A null _id is left unbound, so an insert lets SQLite assign the key.
            stmt.bindLong(1, _id_);
        }

        String messageid_ = entity.getMessageid();
        if (messageid_ != null) {
            stmt.bindString(2, messageid_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageIdEntity entity) {
        // Same bindings as the DatabaseStatement overload, on the raw Android SQLiteStatement
        // type. Both must change together.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String messageid_ = entity.getMessageid();
        if (messageid_ != null) {
            stmt.bindString(2, messageid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A primitive getLong cannot represent NULL, so isNull decides whether the key is null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageIdEntity readEntity(Cursor cursor, int offset) {
        MessageIdEntity entity = new MessageIdEntity();
        // The entity is created here and filled by the overload below, so both read paths share
        // one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageIdEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageIdEntity entity, long rowId) {
        // Storing SQLite's rowId on the entity lets later update and delete calls use it as the
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageIdEntity entity) {
        // A null entity yields a null key here rather than an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(MessageIdEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class write keys back into these entities after inserts.
        return true;
    }
}
