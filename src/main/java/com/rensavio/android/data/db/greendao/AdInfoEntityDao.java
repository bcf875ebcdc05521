/*
 * Maps AdInfoEntity objects to the adinfo table for greenDAO. createTable and dropTable hold the
 * schema SQL, the two bindValues methods copy an entity into a statement, and the readEntity
 * methods copy a cursor row into an entity. Properties fixes the column order they all share: nine
 * columns, from _id at 0 to timestamp at 8, each bound at its ordinal + 1 and read at offset +
 * ordinal. The four text columns may be NULL, and the four int columns are declared NOT NULL.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AdInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "adinfo".
 */
public class AdInfoEntityDao extends AbstractDao<AdInfoEntity, Long> {

    public static final String TABLENAME = "adinfo";

    /**
     * Properties of entity AdInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Style = new Property(1, String.class, "style", false, "style");
        public final static Property Src = new Property(2, String.class, "src", false, "src");
        public final static Property Show_front = new Property(3, String.class, "show_front", false, "show_front");
        public final static Property Href = new Property(4, String.class, "href", false, "href");
        /**
         * int.class marks a primitive field: the column is INTEGER NOT NULL, written with bindLong
         * and read with getInt, with no null check either way.
         */
        public final static Property End_time = new Property(5, int.class, "end_time", false, "end_time");
        public final static Property Start_time = new Property(6, int.class, "start_time", false, "start_time");
        public final static Property Ad_tag = new Property(7, int.class, "ad_tag", false, "ad_tag");
        public final static Property Timestamp = new Property(8, int.class, "timestamp", false, "timestamp");
    }

    public AdInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public AdInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists adds IF NOT EXISTS, so an existing table is left as it is, with its rows
        // kept.
        db.execSQL("CREATE TABLE " + constraint + "\"adinfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"style\" TEXT ," + // 1: style
                "\"src\" TEXT ," + // 2: src
                "\"show_front\" TEXT ," + // 3: show_front
                "\"href\" TEXT ," + // 4: href
                "\"end_time\" INTEGER NOT NULL ," + // 5: end_time
                "\"start_time\" INTEGER NOT NULL ," + // 6: start_time
                "\"ad_tag\" INTEGER NOT NULL ," + // 7: ad_tag
                "\"timestamp\" INTEGER NOT NULL);"); // 8: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdInfoEntity entity) {
        stmt.clearBindings();

        // Binding starts at index 1 for ordinal 0; a null _id stays unbound, so the insert stores
        // NULL and SQLite assigns the next AUTOINCREMENT value.
        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        // Each text field is bound only when non-null; clearBindings above made the skipped ones
        // NULL, so a previous entity's values never carry over.
        String style_ = entity.getStyle();
        if (style_ != null) {
            stmt.bindString(2, style_);
        }

        String src_ = entity.getSrc();
        if (src_ != null) {
            stmt.bindString(3, src_);
        }

        String show_front_ = entity.getShow_front();
        if (show_front_ != null) {
            stmt.bindString(4, show_front_);
        }

        String href_ = entity.getHref();
        if (href_ != null) {
            stmt.bindString(5, href_);
        }
        // The int fields widen to long for bindLong, and getInt reads them back, so any int value
        // round-trips; for example, -1 stays -1.
        stmt.bindLong(6, entity.getEnd_time());
        stmt.bindLong(7, entity.getStart_time());
        stmt.bindLong(8, entity.getAd_tag());
        stmt.bindLong(9, entity.getTimestamp());
    }

    /**
     * Same bindings for the SQLiteStatement path; a change to one overload must be made in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdInfoEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String style_ = entity.getStyle();
        if (style_ != null) {
            stmt.bindString(2, style_);
        }

        String src_ = entity.getSrc();
        if (src_ != null) {
            stmt.bindString(3, src_);
        }

        String show_front_ = entity.getShow_front();
        if (show_front_ != null) {
            stmt.bindString(4, show_front_);
        }

        String href_ = entity.getHref();
        if (href_ != null) {
            stmt.bindString(5, href_);
        }
        stmt.bindLong(6, entity.getEnd_time());
        stmt.bindLong(7, entity.getStart_time());
        stmt.bindLong(8, entity.getAd_tag());
        stmt.bindLong(9, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block in the cursor, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdInfoEntity readEntity(Cursor cursor, int offset) {
        AdInfoEntity entity = new AdInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdInfoEntity entity, int offset) {
        // Cursor positions follow the Properties ordinals; for example, href is at offset + 4 and
        // timestamp at offset + 8.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShow_front(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The NOT NULL int columns need no isNull check; getInt gives their stored value.
        entity.setEnd_time(cursor.getInt(offset + 5));
        entity.setStart_time(cursor.getInt(offset + 6));
        entity.setAd_tag(cursor.getInt(offset + 7));
        entity.setTimestamp(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdInfoEntity entity, long rowId) {
        // The row id returned by the insert is the _id, so it is written back into the entity and
        // returned as its key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdInfoEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AdInfoEntity entity) {
        // True once the entity has an _id, for example after insert or after readEntity of a
        // stored row.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
