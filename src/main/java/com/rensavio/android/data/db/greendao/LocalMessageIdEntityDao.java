/*
 * Maps LocalMessageIdEntity objects to tab_local_message_id, a table with an auto-increment _id
 * and three nullable text columns: localKey, localType and msgID. createTable and dropTable manage
 * the schema. Through the greenDAO base class, bindValues writes an entity into insert or update
 * statements, readKey and readEntity rebuild it from a cursor row, and updateKeyAfterInsert copies
 * the new row id into the entity. Every text field is optional in both directions: a null field is
 * stored as NULL, and NULL is read back as null.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_local_message_id".
 */
public class LocalMessageIdEntityDao extends AbstractDao<LocalMessageIdEntity, Long> {

    public static final String TABLENAME = "tab_local_message_id";

    /**
     * Properties of entity LocalMessageIdEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the CREATE TABLE text and its cursor
         * offset, and is one less than its bind index. For example, MsgID has ordinal 3 and bind
         * index 4.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LocalKey = new Property(1, String.class, "localKey", false, "localKey");
        public final static Property LocalType = new Property(2, String.class, "localType", false, "localType");
        public final static Property MsgID = new Property(3, String.class, "msgID", false, "msgID");
    }

    public LocalMessageIdEntityDao(DaoConfig config) {
        super(config);
    }

    public LocalMessageIdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are created in the order _id, localKey, localType, msgID. bindValues and
        // readEntity rely on this order by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_local_message_id\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"localKey\" TEXT ," + // 1: localKey
                "\"localType\" TEXT ," + // 2: localType
                "\"msgID\" TEXT);"); // 3: msgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_local_message_id\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMessageIdEntity entity) {
        // Clearing comes first so that a null localKey, localType or msgID is stored as NULL
        // rather than as a value left over from a previous bind of the same statement.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String localKey_ = entity.getLocalKey();
        if (localKey_ != null) {
            stmt.bindString(2, localKey_);
        }

        String localType_ = entity.getLocalType();
        if (localType_ != null) {
            stmt.bindString(3, localType_);
        }

        String msgID_ = entity.getMsgID();
        if (msgID_ != null) {
            stmt.bindString(4, msgID_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMessageIdEntity entity) {
        // This mirrors the overload above for a plain Android SQLiteStatement. Both overloads must
        // stay index-for-index identical.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String localKey_ = entity.getLocalKey();
        if (localKey_ != null) {
            stmt.bindString(2, localKey_);
        }

        String localType_ = entity.getLocalType();
        if (localType_ != null) {
            stmt.bindString(3, localType_);
        }

        String msgID_ = entity.getMsgID();
        if (msgID_ != null) {
            stmt.bindString(4, msgID_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first column of this entity's slice of the row. If that column
        // holds NULL, the method returns null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalMessageIdEntity readEntity(Cursor cursor, int offset) {
        LocalMessageIdEntity entity = new LocalMessageIdEntity();
        // The new object is filled through the three-argument overload, so the column-to-setter
        // mapping lives in one place only.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMessageIdEntity entity, int offset) {
        // Each column is read at offset plus its ordinal. With offset 0, msgID comes from column
        // 3.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMessageIdEntity entity, long rowId) {
        // The id SQLite assigned is both stored on the entity and returned. This keeps the object
        // and its row linked for later updates and deletes.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMessageIdEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(LocalMessageIdEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into these entities, for example to set their
        // keys after bulk inserts.
        return true;
    }
}
