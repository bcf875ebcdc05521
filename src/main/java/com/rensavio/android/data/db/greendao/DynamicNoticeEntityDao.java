/*
 * Maps DynamicNoticeEntity objects to the twelve-column "tab_dynamic_notice" table through
 * greenDAO's AbstractDao, which calls these methods during inserts, updates and queries.
 * bindValues copies fields into slots 1 to 12. Most of these fields are text and may be null, but
 * type (int) and time (long) are primitives stored in NOT NULL columns and are always bound.
 * readEntity reverses the mapping from a cursor at a given offset, and updateKeyAfterInsert puts
 * the generated row id into _id. The ordinal of each Property, its column position in createTable,
 * its bind slot minus one and its cursor offset must stay equal; inserting a column in the middle
 * means renumbering everything after it in all five places.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_dynamic_notice".
 */
public class DynamicNoticeEntityDao extends AbstractDao<DynamicNoticeEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; rename all three together.
     */
    public static final String TABLENAME = "tab_dynamic_notice";

    /**
     * Properties of entity DynamicNoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0; the remaining eleven properties occupy ordinals 1 to 11.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Dynamic_id = new Property(2, String.class, "dynamic_id", false, "dynamic_id");
        public final static Property Dynamic_cover = new Property(3, String.class, "dynamic_cover", false, "dynamic_cover");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        /**
         * Declared int; stored through bindLong, which widens it, and read back with getInt.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property From_user_id = new Property(6, String.class, "from_user_id", false, "from_user_id");
        /**
         * Primitive long backing a NOT NULL column, so it never reads back as null.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "time");
        public final static Property Replyto_userid = new Property(8, String.class, "replyto_userid", false, "replyto_userid");
        public final static Property Replyto_nickname = new Property(9, String.class, "replyto_nickname", false, "replyto_nickname");
        public final static Property Json = new Property(10, String.class, "json", false, "json");
        public final static Property Notice_id = new Property(11, String.class, "notice_id", false, "notice_id");
    }

    public DynamicNoticeEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicNoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True produces CREATE TABLE IF NOT EXISTS "tab_dynamic_notice", making the call
        // repeatable on an existing database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_dynamic_notice\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"dynamic_id\" TEXT ," + // 2: dynamic_id
                "\"dynamic_cover\" TEXT ," + // 3: dynamic_cover
                "\"content\" TEXT ," + // 4: content
                "\"type\" INTEGER NOT NULL ," + // 5: type
                "\"from_user_id\" TEXT ," + // 6: from_user_id
                "\"time\" INTEGER NOT NULL ," + // 7: time
                "\"replyto_userid\" TEXT ," + // 8: replyto_userid
                "\"replyto_nickname\" TEXT ," + // 9: replyto_nickname
                "\"json\" TEXT ," + // 10: json
                "\"notice_id\" TEXT);"); // 11: notice_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_dynamic_notice\"";
        db.execSQL(sql);
    }

    /**
     * Writes each field to slot ordinal + 1: notice_id, ordinal 11, lands in slot 12 and json,
     * ordinal 10, in slot 11. Null text fields and a null _id are skipped, so those columns become
     * NULL and AUTOINCREMENT supplies the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicNoticeEntity entity) {
        // Needed because the same compiled statement is bound for many entities; a slot skipped
        // here for a null field would otherwise keep the last entity's value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String dynamic_id_ = entity.getDynamic_id();
        if (dynamic_id_ != null) {
            stmt.bindString(3, dynamic_id_);
        }

        String dynamic_cover_ = entity.getDynamic_cover();
        if (dynamic_cover_ != null) {
            stmt.bindString(4, dynamic_cover_);
        }

        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(5, content_);
        }
        // No null check, since getType returns a primitive; this keeps the NOT NULL type column
        // filled, with 0 when unset.
        stmt.bindLong(6, entity.getType());

        String from_user_id_ = entity.getFrom_user_id();
        if (from_user_id_ != null) {
            stmt.bindString(7, from_user_id_);
        }
        // Also unconditional for the same reason; time goes to slot 8 because its ordinal is 7.
        stmt.bindLong(8, entity.getTime());

        String replyto_userid_ = entity.getReplyto_userid();
        if (replyto_userid_ != null) {
            stmt.bindString(9, replyto_userid_);
        }

        String replyto_nickname_ = entity.getReplyto_nickname();
        if (replyto_nickname_ != null) {
            stmt.bindString(10, replyto_nickname_);
        }

        String json_ = entity.getJson();
        if (json_ != null) {
            stmt.bindString(11, json_);
        }

        String notice_id_ = entity.getNotice_id();
        if (notice_id_ != null) {
            stmt.bindString(12, notice_id_);
        }
    }

    /**
     * Same twelve-slot mapping for a raw SQLiteStatement; any change to one overload must be
     * copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicNoticeEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String dynamic_id_ = entity.getDynamic_id();
        if (dynamic_id_ != null) {
            stmt.bindString(3, dynamic_id_);
        }

        String dynamic_cover_ = entity.getDynamic_cover();
        if (dynamic_cover_ != null) {
            stmt.bindString(4, dynamic_cover_);
        }

        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(5, content_);
        }
        stmt.bindLong(6, entity.getType());

        String from_user_id_ = entity.getFrom_user_id();
        if (from_user_id_ != null) {
            stmt.bindString(7, from_user_id_);
        }
        stmt.bindLong(8, entity.getTime());

        String replyto_userid_ = entity.getReplyto_userid();
        if (replyto_userid_ != null) {
            stmt.bindString(9, replyto_userid_);
        }

        String replyto_nickname_ = entity.getReplyto_nickname();
        if (replyto_nickname_ != null) {
            stmt.bindString(10, replyto_nickname_);
        }

        String json_ = entity.getJson();
        if (json_ != null) {
            stmt.bindString(11, json_);
        }

        String notice_id_ = entity.getNotice_id();
        if (notice_id_ != null) {
            stmt.bindString(12, notice_id_);
        }
    }

    /**
     * Reads only the key at offset + 0, e.g. column 3 when offset is 3 because another table's
     * columns come first in the row. A NULL key gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Allocates a fresh entity and fills it through the three-argument overload, so the column
     * mapping lives in one place.
     */
    @Override
    public DynamicNoticeEntity readEntity(Cursor cursor, int offset) {
        DynamicNoticeEntity entity = new DynamicNoticeEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Uses offset + ordinal for each column, so it works both for a plain query (offset 0) and for
     * rows where this table's columns start later.
     */
    @Override
    public void readEntity(Cursor cursor, DynamicNoticeEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDynamic_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDynamic_cover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read without isNull because the column is NOT NULL; getInt matches the int field.
        entity.setType(cursor.getInt(offset + 5));
        entity.setFrom_user_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Same reasoning: NOT NULL column read straight into the primitive time field.
        entity.setTime(cursor.getLong(offset + 7));
        entity.setReplyto_userid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplyto_nickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNotice_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * Receives SQLite's row id after an insert, which here is the _id itself, stores it in the
     * entity and returns it; row id 7 yields _id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(DynamicNoticeEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Safe to pass null: returns null for a null entity and also for one that has not been
     * inserted.
     */
    @Override
    public Long getKey(DynamicNoticeEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Dereferences the entity, so a null argument fails here, unlike getKey. False means insert
     * rather than update on save.
     */
    @Override
    public boolean hasKey(DynamicNoticeEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * True lets the base class write fields such as the generated key into the entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
