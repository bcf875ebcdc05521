/*
 * Maps AppCacheOldEntity objects to rows of tab_app_cache_old, a table with the same three columns
 * as tab_app_cache but with lowercase key and json column names. createTable and dropTable are
 * static and run when the schema is set up or removed. The other methods are callbacks of
 * greenDAO's AbstractDao: they turn an entity into bound statement parameters and turn a cursor
 * row back into an entity. Each column keeps one position throughout: _id is 0, key is 1 and json
 * is 2 in Properties, in the DDL, in bind indexes minus one and in cursor offsets.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_app_cache_old".
 */
public class AppCacheOldEntityDao extends AbstractDao<AppCacheOldEntity, Long> {

    public static final String TABLENAME = "tab_app_cache_old";

    /**
     * Properties of entity AppCacheOldEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The last argument is the column name that QueryBuilder puts into SQL, so it has to name
         * a column that createTable defines.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Json = new Property(2, String.class, "json", false, "json");
    }

    public AppCacheOldEntityDao(DaoConfig config) {
        super(config);
    }

    public AppCacheOldEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_app_cache_old\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"key\" TEXT ," + // 1: key
                "\"json\" TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing, so callers pass
        // true when the table may not be there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_app_cache_old\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppCacheOldEntity entity) {
        // Clearing first means a null key or json ends up as SQL NULL rather than a value left
        // over from the entity bound before.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(2, key_);
        }

        String json_ = entity.getJson();
        if (json_ != null) {
            stmt.bindString(3, json_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppCacheOldEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change to
        // column order must be made in both.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(2, key_);
        }

        String json_ = entity.getJson();
        if (json_ != null) {
            stmt.bindString(3, json_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppCacheOldEntity readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and hands it to the three-argument readEntity, so the cursor
        // mapping exists in one place only.
        AppCacheOldEntity entity = new AppCacheOldEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCacheOldEntity entity, int offset) {
        // Each column is checked with isNull first, because getLong would turn a NULL into 0; the
        // field receives null instead.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppCacheOldEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCacheOldEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AppCacheOldEntity entity) {
        // Calls get_id on the entity without a null check, so callers must pass a non-null entity.
        // An entity not yet inserted has a null _id and gives false.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on rows of this table, not only inserts and
        // deletes.
        return true;
    }
}
