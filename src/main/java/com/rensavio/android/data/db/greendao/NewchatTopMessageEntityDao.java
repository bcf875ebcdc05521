/*
 * Maps NewchatTopMessageEntity objects to rows of a three-column SQLite table for greenDAO's
 * AbstractDao: an autoincrement integer key plus two nullable text columns. Writes go from the
 * entity through bindValues into statement parameters. Reads go from a cursor through readKey or
 * readEntity, with each column found at the cursor offset plus its property ordinal. After an
 * insert, the base class passes the new row id to updateKeyAfterInsert, which stores it back in
 * the entity so that getKey and hasKey can see it. createTable must have run before any of these
 * touch the database.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_newchat_top_message".
 */
public class NewchatTopMessageEntityDao extends AbstractDao<NewchatTopMessageEntity, Long> {

    /**
     * Must match the name written literally in createTable and dropTable. Changing one without the
     * others points the DAO at a different table.
     */
    public static final String TABLENAME = "tab_newchat_top_message";

    /**
     * Properties of entity NewchatTopMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks _id as the primary key. bindValues and readEntity
         * hard-code the same positions 0 to 2, so reordering these properties also means editing
         * both methods.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Dialog_level = new Property(1, String.class, "dialog_level", false, "dialog_level");
        public final static Property FromUserid = new Property(2, String.class, "fromUserid", false, "fromUserid");
    }

    public NewchatTopMessageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only pass their arguments to AbstractDao. The DaoConfig carries the
     * database and the table's statement setup that the base class uses.
     */
    public NewchatTopMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so a repeat call does
        // nothing. With false, SQLite raises an error when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_newchat_top_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"dialog_level\" TEXT ," + // 1: dialog_level
                "\"fromUserid\" TEXT);"); // 2: fromUserid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQLite error rather than a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_newchat_top_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewchatTopMessageEntity entity) {
        // Bound values stay on a statement until cleared. Without this, a null field would keep
        // the value bound for the previous entity instead of writing NULL.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        // A null key leaves parameter 1 unbound, which means NULL. The INTEGER PRIMARY KEY
        // AUTOINCREMENT column then receives a fresh row id on insert.
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String dialog_level_ = entity.getDialog_level();
        // Bind indexes are 1-based, so dialog_level, ordinal 1, goes to index 2.
        if (dialog_level_ != null) {
            stmt.bindString(2, dialog_level_);
        }

        String fromUserid_ = entity.getFromUserid();
        if (fromUserid_ != null) {
            stmt.bindString(3, fromUserid_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewchatTopMessageEntity entity) {
        // Same binding steps as the DatabaseStatement overload, but for Android's own
        // SQLiteStatement. The two bodies must be changed together.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String dialog_level_ = entity.getDialog_level();
        if (dialog_level_ != null) {
            stmt.bindString(2, dialog_level_);
        }

        String fromUserid_ = entity.getFromUserid();
        if (fromUserid_ != null) {
            stmt.bindString(3, fromUserid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor row. A NULL key
        // column is returned as null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewchatTopMessageEntity readEntity(Cursor cursor, int offset) {
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity();
        // Delegates to the three-argument overload so that both read paths fill fields the same
        // way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewchatTopMessageEntity entity, int offset) {
        // Every column is checked with isNull first, so a NULL stays null in the entity instead of
        // being read as a value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDialog_level(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewchatTopMessageEntity entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Storing it lets later updates or deletes
        // of this same object find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewchatTopMessageEntity entity) {
        // Returns null for a null entity, unlike hasKey, which dereferences it.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(NewchatTopMessageEntity entity) {
        // False means no row id is set yet, as for an object not yet inserted. A null entity
        // throws NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type accept changes, such as the key
        // write-back in updateKeyAfterInsert.
        return true;
    }
}
