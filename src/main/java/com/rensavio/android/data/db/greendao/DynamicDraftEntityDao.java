/*
 * Maps DynamicDraftEntity objects to rows of "tab_dynamic_draft" through greenDAO's AbstractDao,
 * which calls these methods during inserts, updates and queries. bindValues copies the key, two
 * text fields and a required voiceTime into slots 1 to 4. readEntity copies them back from a
 * cursor at a given offset. After an insert, updateKeyAfterInsert writes the generated row id into
 * the entity. The Properties ordinals, the column order in createTable, the bind slots and the
 * cursor offsets must all agree.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_dynamic_draft".
 */
public class DynamicDraftEntityDao extends AbstractDao<DynamicDraftEntity, Long> {

    /**
     * Duplicated as a literal in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "tab_dynamic_draft";

    /**
     * Properties of entity DynamicDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property DynamicDesc = new Property(1, String.class, "dynamicDesc", false, "dynamicDesc");
        public final static Property VoicePath = new Property(2, String.class, "voicePath", false, "voicePath");
        /**
         * A primitive long, matching the NOT NULL column; only the key and the two text fields can
         * be null.
         */
        public final static Property VoiceTime = new Property(3, long.class, "voiceTime", false, "voiceTime");
    }

    public DynamicDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS "tab_dynamic_draft", so repeating the call on an
        // existing database does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_dynamic_draft\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"dynamicDesc\" TEXT ," + // 1: dynamicDesc
                "\"voicePath\" TEXT ," + // 2: voicePath
                "\"voiceTime\" INTEGER NOT NULL);"); // 3: voiceTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_dynamic_draft\"";
        db.execSQL(sql);
    }

    /**
     * Slot = ordinal + 1, e.g. voicePath (ordinal 2) into slot 3. Null reference fields are
     * skipped and stay NULL, so a null _id lets AUTOINCREMENT assign one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicDraftEntity entity) {
        // The statement is reused, so slots skipped for nulls would otherwise keep values from the
        // last entity bound.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String dynamicDesc_ = entity.getDynamicDesc();
        if (dynamicDesc_ != null) {
            stmt.bindString(2, dynamicDesc_);
        }

        String voicePath_ = entity.getVoicePath();
        if (voicePath_ != null) {
            stmt.bindString(3, voicePath_);
        }
        // Bound unconditionally because the getter returns a primitive, so every row satisfies the
        // NOT NULL constraint; an unset draft stores 0.
        stmt.bindLong(4, entity.getVoiceTime());
    }

    /**
     * Mirror of the method above for a raw SQLiteStatement; both must bind the same slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicDraftEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String dynamicDesc_ = entity.getDynamicDesc();
        if (dynamicDesc_ != null) {
            stmt.bindString(2, dynamicDesc_);
        }

        String voicePath_ = entity.getVoicePath();
        if (voicePath_ != null) {
            stmt.bindString(3, voicePath_);
        }
        stmt.bindLong(4, entity.getVoiceTime());
    }

    /**
     * Reads only column offset + 0 and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DynamicDraftEntity readEntity(Cursor cursor, int offset) {
        DynamicDraftEntity entity = new DynamicDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicDraftEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDynamicDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVoicePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check, since the NOT NULL column always holds a value.
        entity.setVoiceTime(cursor.getLong(offset + 3));
    }

    /**
     * Stores SQLite's row id, which for this INTEGER PRIMARY KEY column is the _id, in the entity
     * and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DynamicDraftEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DynamicDraftEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Requires a non-null entity; false means no _id yet, so a save inserts a new draft row.
     */
    @Override
    public boolean hasKey(DynamicDraftEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * True lets the base class write the generated key back into the entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
