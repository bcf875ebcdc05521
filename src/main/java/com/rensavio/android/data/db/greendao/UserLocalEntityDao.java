/*
 * Maps UserLocalEntity objects, each holding a generated Long _id and a userid string, to rows of
 * tab_user_local for greenDAO's AbstractDao. Column order is shared by the CREATE TABLE text, the
 * bind indexes in bindValues (ordinal + 1) and the cursor offsets in readEntity (offset +
 * ordinal), so a schema change must update all of them together with Properties. Inserting an
 * entity whose _id is null lets SQLite choose the key, which updateKeyAfterInsert writes back into
 * the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserLocalEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_local".
 */
public class UserLocalEntityDao extends AbstractDao<UserLocalEntity, Long> {

    public static final String TABLENAME = "tab_user_local";

    /**
     * Properties of entity UserLocalEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinal 1 means bind index 2 and cursor column offset + 1.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
    }

    public UserLocalEntityDao(DaoConfig config) {
        super(config);
    }

    public UserLocalEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // userid has no UNIQUE or NOT NULL constraint, so the same userid, or none, can appear in
        // several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_local\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT);"); // 1: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_local\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLocalEntity entity) {
        // Clearing first keeps values from the previous entity out of this statement; a null
        // userid then leaves parameter 2 NULL.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLocalEntity entity) {
        // Mirror of the DatabaseStatement overload; indexes 1 and 2 must stay in step with it.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLocalEntity readEntity(Cursor cursor, int offset) {
        UserLocalEntity entity = new UserLocalEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLocalEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // With offset 0, cursor column 1 is userid; an SQL NULL there becomes a null String.
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserLocalEntity entity, long rowId) {
        // Writes the SQLite-generated key back so the same instance can later be updated or
        // deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLocalEntity entity) {
        // A null entity and an entity never inserted both give null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserLocalEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class set the generated key on the entity after insert.
        return true;
    }
}
