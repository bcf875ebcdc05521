/*
 * Maps FamilyMemberEntity objects to "tab_family_member" through greenDAO's AbstractDao, which
 * calls these methods for inserts, updates and queries. bindValues places the key, roomid, userid
 * and a required int timestamp into slots 1 to 4. readEntity reads them back from a cursor at a
 * given offset. updateKeyAfterInsert stores the generated row id in _id. Property ordinals,
 * createTable column order, bind slots and cursor offsets must remain identical.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_family_member".
 */
public class FamilyMemberEntityDao extends AbstractDao<FamilyMemberEntity, Long> {

    /**
     * Duplicated as a literal in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "tab_family_member";

    /**
     * Properties of entity FamilyMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Roomid = new Property(1, String.class, "roomid", false, "roomid");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        /**
         * An int field held in an INTEGER NOT NULL column; written with bindLong and read back
         * with getInt.
         */
        public final static Property Timestamp = new Property(3, int.class, "timestamp", false, "timestamp");
    }

    public FamilyMemberEntityDao(DaoConfig config) {
        super(config);
    }

    public FamilyMemberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS "tab_family_member", so the call does not fail
        // when the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_family_member\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"roomid\" TEXT ," + // 1: roomid
                "\"userid\" TEXT ," + // 2: userid
                "\"timestamp\" INTEGER NOT NULL);"); // 3: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_family_member\"";
        db.execSQL(sql);
    }

    /**
     * Slot = ordinal + 1, e.g. userid (ordinal 2) into slot 3. Null _id, roomid or userid are
     * skipped and stored as NULL, and a null _id leaves key assignment to AUTOINCREMENT.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyMemberEntity entity) {
        // The same statement serves many entities, so clearing prevents a skipped slot from
        // inheriting the previous entity's value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String roomid_ = entity.getRoomid();
        if (roomid_ != null) {
            stmt.bindString(2, roomid_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(3, userid_);
        }
        // The int timestamp is always bound, widened to long, which satisfies the NOT NULL
        // constraint; an unset field stores 0.
        stmt.bindLong(4, entity.getTimestamp());
    }

    /**
     * Raw SQLiteStatement version of the mapping above; both must bind the same slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyMemberEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String roomid_ = entity.getRoomid();
        if (roomid_ != null) {
            stmt.bindString(2, roomid_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(3, userid_);
        }
        stmt.bindLong(4, entity.getTimestamp());
    }

    /**
     * Reads only offset + 0 and returns null for a NULL key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FamilyMemberEntity readEntity(Cursor cursor, int offset) {
        FamilyMemberEntity entity = new FamilyMemberEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads each column at offset + ordinal, so offset 0 serves plain queries and a larger offset
     * serves rows where these columns come later.
     */
    @Override
    public void readEntity(Cursor cursor, FamilyMemberEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check because the column is NOT NULL; getInt matches the int field.
        entity.setTimestamp(cursor.getInt(offset + 3));
    }

    /**
     * Copies SQLite's row id, which is the _id here, into the entity and returns it; row id 3
     * yields _id 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(FamilyMemberEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FamilyMemberEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Requires a non-null entity; false means no key yet, so a save inserts instead of updating.
     */
    @Override
    public boolean hasKey(FamilyMemberEntity entity) {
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
