/*
 * Maps MessageCountEntity objects to tab_message_count, a two-column table holding an
 * auto-increment _id and a nullable messageid text. createTable and dropTable handle the schema.
 * The greenDAO base class uses bindValues for writes and readKey or readEntity for reads. After an
 * insert, updateKeyAfterInsert puts the new row id on the entity, which getKey and hasKey then
 * report.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.MessageCountEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_message_count".
 */
public class MessageCountEntityDao extends AbstractDao<MessageCountEntity, Long> {

    public static final String TABLENAME = "tab_message_count";

    /**
     * Properties of entity MessageCountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Messageid has ordinal 1, so it is bound at index 2 and read at cursor offset plus 1.
         */
        public final static Property Messageid = new Property(1, String.class, "messageid", false, "messageid");
    }

    public MessageCountEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageCountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, calling this again on an existing table does nothing instead of
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_message_count\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"messageid\" TEXT);"); // 1: messageid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_message_count\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCountEntity entity) {
        // The statement may still hold the previous entity's values, so it is cleared first. A
        // null messageid is then stored as NULL.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // An unbound _id reaches SQLite as NULL, which makes AUTOINCREMENT choose the next row
            // id.
            stmt.bindLong(1, _id_);
        }

        String messageid_ = entity.getMessageid();
        if (messageid_ != null) {
            stmt.bindString(2, messageid_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCountEntity entity) {
        // This binds the same two parameters as the overload above, but on a raw Android
        // SQLiteStatement.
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
        // The isNull test is needed because getLong returns a primitive and cannot signal NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageCountEntity readEntity(Cursor cursor, int offset) {
        MessageCountEntity entity = new MessageCountEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageCountEntity entity, int offset) {
        // offset lets this entity's columns start partway along a wider row. With offset 2, _id is
        // read from column 2 and messageid from 3.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageCountEntity entity, long rowId) {
        // rowId comes from SQLite after the insert and becomes the entity's key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageCountEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(MessageCountEntity entity) {
        // The entity must not be null. The result is false until _id has been set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to write back into these entities, for example to assign keys
        // after inserts.
        return true;
    }
}
