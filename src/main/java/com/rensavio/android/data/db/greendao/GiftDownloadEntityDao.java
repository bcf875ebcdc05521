/*
 * Maps GiftDownloadEntity objects to the gift_downloads table, which has an auto-increment _id,
 * nullable gift_id and time_stamp text columns, and a required integer state. The static methods
 * create and drop the table. The greenDAO base class binds entities with bindValues, rebuilds them
 * from cursor rows with readKey and readEntity, and records the assigned row id through
 * updateKeyAfterInsert. Column positions match across the CREATE TABLE text, the Properties
 * ordinals, the 1-based bind indexes and the cursor offsets, so a new column must be placed
 * consistently in all four.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "gift_downloads".
 */
public class GiftDownloadEntityDao extends AbstractDao<GiftDownloadEntity, Long> {

    public static final String TABLENAME = "gift_downloads";

    /**
     * Properties of entity GiftDownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Gift_id = new Property(1, String.class, "gift_id", false, "gift_id");
        public final static Property Time_stamp = new Property(2, String.class, "time_stamp", false, "time_stamp");
        /**
         * state uses a primitive int to match its NOT NULL column, so unlike the other three
         * properties it has no null case.
         */
        public final static Property State = new Property(3, int.class, "state", false, "state");
    }

    public GiftDownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public GiftDownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When ifNotExists is false and the table already exists, SQLite rejects this statement
        // and execSQL fails, so that mode suits a fresh database only.
        db.execSQL("CREATE TABLE " + constraint + "\"gift_downloads\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"gift_id\" TEXT ," + // 1: gift_id
                "\"time_stamp\" TEXT ," + // 2: time_stamp
                "\"state\" INTEGER NOT NULL);"); // 3: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gift_downloads\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GiftDownloadEntity entity) {
        // Clearing first means a null gift_id or time_stamp leaves its parameter NULL instead of
        // holding a value bound for an earlier entity.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String gift_id_ = entity.getGift_id();
        if (gift_id_ != null) {
            stmt.bindString(2, gift_id_);
        }

        String time_stamp_ = entity.getTime_stamp();
        if (time_stamp_ != null) {
            stmt.bindString(3, time_stamp_);
        }
        // state is bound on every call because it cannot be null, and the int is widened to long.
        // A state of 2 goes into parameter 4 as 2.
        stmt.bindLong(4, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GiftDownloadEntity entity) {
        // The raw SQLiteStatement overload must bind the same indexes in the same way as the
        // DatabaseStatement one above.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String gift_id_ = entity.getGift_id();
        if (gift_id_ != null) {
            stmt.bindString(2, gift_id_);
        }

        String time_stamp_ = entity.getTime_stamp();
        if (time_stamp_ != null) {
            stmt.bindString(3, time_stamp_);
        }
        stmt.bindLong(4, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can hold NULL in a cursor row, which a primitive getLong cannot express,
        // hence the isNull test.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GiftDownloadEntity readEntity(Cursor cursor, int offset) {
        GiftDownloadEntity entity = new GiftDownloadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GiftDownloadEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGift_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime_stamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // This value is read without an isNull check because the NOT NULL constraint keeps NULL
        // out of this column.
        entity.setState(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GiftDownloadEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftDownloadEntity entity) {
        // A null entity yields a null key here rather than an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(GiftDownloadEntity entity) {
        // The entity must be non-null. The result is false while _id is still unset, for example
        // before a first insert has filled it in.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
