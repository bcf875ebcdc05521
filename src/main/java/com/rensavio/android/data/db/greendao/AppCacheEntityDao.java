/*
 * Maps AppCacheEntity objects to rows of the SQLite table tab_app_cache, whose integer key is
 * assigned by SQLite and whose key and json text columns may be NULL. The static createTable and
 * dropTable run raw DDL and need no DAO instance. AbstractDao calls the instance methods:
 * bindValues fills statement parameters on writes, updateKeyAfterInsert stores the new row id, and
 * readEntity rebuilds objects from cursor rows. Column order must agree across the CREATE TABLE
 * string, the Properties ordinals, the bind indexes and the cursor offsets, so a new column needs
 * the same position in each.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_app_cache".
 */
public class AppCacheEntityDao extends AbstractDao<AppCacheEntity, Long> {

    public static final String TABLENAME = "tab_app_cache";

    /** Columns of AppCacheEntity; ordinals are the DDL position, bind index - 1 and cursor offset. */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public AppCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public AppCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_app_cache\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"KEY\" TEXT," + // 1: key
                "\"JSON\" TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_app_cache\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppCacheEntity entity) {
        // Statements are reused from entity to entity, so earlier bindings are cleared first. A
        // null field is then left unbound and written as SQL NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // Bind indexes are one above the Properties ordinals: _id is parameter 1, key is 2 and
            // json is 3. An unbound _id inserts NULL into the INTEGER PRIMARY KEY column, so
            // SQLite picks the key.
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
    protected final void bindValues(SQLiteStatement stmt, AppCacheEntity entity) {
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
    public AppCacheEntity readEntity(Cursor cursor, int offset) {
        AppCacheEntity entity = new AppCacheEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCacheEntity entity, int offset) {
        // offset is where this entity's columns begin in the row; with offset 3, for example, the
        // key column is read at 4 and json at 5.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppCacheEntity entity, long rowId) {
        // In an INTEGER PRIMARY KEY table the insert's rowId is the new _id, so the first insert
        // into an empty table sets _id to 1.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCacheEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AppCacheEntity entity) {
        // Calls get_id on the entity with no null check, so the entity must not be null; an entity
        // not yet inserted gives false.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
