/*
 * Maps ExpressionEntity objects to "tab_expression" through greenDAO's AbstractDao, which calls
 * these methods for inserts, updates and queries. Four of the six columns (time, expressType,
 * createTime, updateTime) are NOT NULL and backed by primitives. This means only _id and expressId
 * can be NULL. bindValues fills slots 1 to 6, readEntity reads the same columns back from a cursor
 * offset, and updateKeyAfterInsert stores the generated row id. Property ordinals, createTable
 * column order, bind slots and cursor offsets must stay aligned.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ExpressionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_expression".
 */
public class ExpressionEntityDao extends AbstractDao<ExpressionEntity, Long> {

    /**
     * Also written literally in createTable and dropTable, so a rename has to be made in three
     * places.
     */
    public static final String TABLENAME = "tab_expression";

    /**
     * Properties of entity ExpressionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * This and the two timestamp properties below are primitive longs in NOT NULL columns;
         * expressType is an int column of the same kind.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "time");
        public final static Property ExpressType = new Property(2, int.class, "expressType", false, "expressType");
        public final static Property ExpressId = new Property(3, String.class, "expressId", false, "expressId");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "updateTime");
    }

    public ExpressionEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS "tab_expression", so the call succeeds when the
        // table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_expression\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"time\" INTEGER NOT NULL ," + // 1: time
                "\"expressType\" INTEGER NOT NULL ," + // 2: expressType
                "\"expressId\" TEXT ," + // 3: expressId
                "\"createTime\" INTEGER NOT NULL ," + // 4: createTime
                "\"updateTime\" INTEGER NOT NULL);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_expression\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at ordinal + 1, e.g. updateTime (ordinal 5) into slot 6. Only _id and
     * expressId can be skipped as null; a skipped _id lets AUTOINCREMENT assign the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionEntity entity) {
        // The statement is reused between entities, so this stops a skipped slot from carrying the
        // previous entity's value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        // Primitive getters are bound with no null check, which keeps the NOT NULL columns filled;
        // an unset field stores 0. expressType is an int widened by bindLong.
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getExpressType());

        String expressId_ = entity.getExpressId();
        if (expressId_ != null) {
            stmt.bindString(4, expressId_);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    /**
     * Identical mapping for a raw SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getExpressType());

        String expressId_ = entity.getExpressId();
        if (expressId_ != null) {
            stmt.bindString(4, expressId_);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    /**
     * Reads the key at offset + 0 only, returning null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionEntity readEntity(Cursor cursor, int offset) {
        ExpressionEntity entity = new ExpressionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Only the key and expressId need isNull checks; the other four columns are NOT NULL and go
     * straight into primitive fields.
     */
    @Override
    public void readEntity(Cursor cursor, ExpressionEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        // getInt matches the int field that was widened to long on binding.
        entity.setExpressType(cursor.getInt(offset + 2));
        entity.setExpressId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
    }

    /**
     * Puts SQLite's row id, equal to _id for this INTEGER PRIMARY KEY column, into the entity and
     * returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Needs a non-null entity; false means _id is unset, so saving inserts a new row.
     */
    @Override
    public boolean hasKey(ExpressionEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * True allows the base class to write the generated key into the entity after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
