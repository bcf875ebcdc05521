/*
 * Stores and loads AppLogEntity objects in tab_log, one row per entry. Each row has an integer key
 * assigned by SQLite and four text columns, title, json, time and ext, any of which may be NULL.
 * greenDAO's AbstractDao drives the instance methods: on insert or update it calls bindValues to
 * fill parameters 1 to 5, after an insert it calls updateKeyAfterInsert to copy the row id back,
 * and when loading it calls readEntity for each cursor row. The static createTable and dropTable
 * only run DDL. All four places that list columns use the same order, so they must change
 * together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AppLogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_log".
 */
public class AppLogEntityDao extends AbstractDao<AppLogEntity, Long> {

    public static final String TABLENAME = "tab_log";

    /**
     * Properties of entity AppLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Json = new Property(2, String.class, "json", false, "json");
        /**
         * time is kept as a String and stored as TEXT, so any ordering or comparison on it in SQL
         * is textual.
         */
        public final static Property Time = new Property(3, String.class, "time", false, "time");
        public final static Property Ext = new Property(4, String.class, "ext", false, "ext");
    }

    public AppLogEntityDao(DaoConfig config) {
        super(config);
    }

    public AppLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is plain TEXT with no NOT NULL, which is why each getter result
        // is null-checked before binding.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_log\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"title\" TEXT ," + // 1: title
                "\"json\" TEXT ," + // 2: json
                "\"time\" TEXT ," + // 3: time
                "\"ext\" TEXT);"); // 4: ext
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppLogEntity entity) {
        // Clearing first keeps a reused statement from carrying a title, time or other value over
        // from the entity bound before.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(2, title_);
        }

        String json_ = entity.getJson();
        if (json_ != null) {
            stmt.bindString(3, json_);
        }

        String time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindString(4, time_);
        }

        String ext_ = entity.getExt();
        if (ext_ != null) {
            // ext has ordinal 4 in Properties, so it is bound at index 5 and read back at offset +
            // 4.
            stmt.bindString(5, ext_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppLogEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(2, title_);
        }

        String json_ = entity.getJson();
        if (json_ != null) {
            stmt.bindString(3, json_);
        }

        String time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindString(4, time_);
        }

        String ext_ = entity.getExt();
        if (ext_ != null) {
            stmt.bindString(5, ext_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null for a NULL value, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppLogEntity readEntity(Cursor cursor, int offset) {
        AppLogEntity entity = new AppLogEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppLogEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // With offset 0 the five fields come from columns 0 to 4, in the same order as the DDL; a
        // cursor whose columns are in another order would fill the wrong fields.
        entity.setExt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppLogEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppLogEntity entity) {
        // Returns null both for a null entity and for an entity whose _id is not set yet.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AppLogEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
