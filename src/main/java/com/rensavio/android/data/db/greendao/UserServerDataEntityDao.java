/*
 * Maps UserServerDataEntity objects to a four-column SQLite table through greenDAO's AbstractDao,
 * keyed by the nullable Long _id. Each row stores a key string, a userid and a jsonData string,
 * and jsonData is written and read as opaque TEXT with no parsing here. The base class calls
 * bindValues to write a row in column order and readKey or readEntity to rebuild one from a
 * cursor. After an insert, updateKeyAfterInsert writes the new row id back.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserServerDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_server_data".
 */
public class UserServerDataEntityDao extends AbstractDao<UserServerDataEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_user_server_data";

    /**
     * Properties of entity UserServerDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The Key property is a plain TEXT column and is separate from _id, the table's primary
         * key, so several rows may share a key value.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        /**
         * Example: JsonData has ordinal 3, so it is bound at index 4 and read from cursor column
         * offset + 3.
         */
        public final static Property JsonData = new Property(3, String.class, "jsonData", false, "jsonData");
    }

    public UserServerDataEntityDao(DaoConfig config) {
        super(config);
    }

    public UserServerDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS so an existing table is left as it is; false makes a
        // second create fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column name key is written in double quotes, as every identifier here is. No column
        // carries a NOT NULL or UNIQUE constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_server_data\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"key\" TEXT ," + // 1: key
                "\"userid\" TEXT ," + // 2: userid
                "\"jsonData\" TEXT);"); // 3: jsonData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true tolerates a table that is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_server_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserServerDataEntity entity) {
        // Clearing first makes every field left unbound below go in as NULL rather than a stale
        // value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        // A null _id stays unbound, so the insert lets SQLite generate the key.
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(2, key_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(3, userid_);
        }

        String jsonData_ = entity.getJsonData();
        if (jsonData_ != null) {
            stmt.bindString(4, jsonData_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserServerDataEntity entity) {
        // Same slots as the DatabaseStatement overload; a new column has to be added to both.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(2, key_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(3, userid_);
        }

        String jsonData_ = entity.getJsonData();
        if (jsonData_ != null) {
            stmt.bindString(4, jsonData_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserServerDataEntity readEntity(Cursor cursor, int offset) {
        UserServerDataEntity entity = new UserServerDataEntity();
        // Creates an empty entity and delegates the column reads to the overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserServerDataEntity entity, int offset) {
        // Columns are read at offset + ordinal. Key, userid and jsonData map to offsets 1, 2 and
        // 3, and a NULL column becomes null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserServerDataEntity entity, long rowId) {
        // Stores the SQLite row id on the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserServerDataEntity entity) {
        // Null-safe: a null entity gives a null key.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserServerDataEntity entity) {
        // Requires a non-null entity; it is false until _id has been set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
