/*
 * Maps UserLoginEntity objects to rows of a six-column SQLite table through greenDAO's
 * AbstractDao, keyed by the nullable Long _id. The static createTable and dropTable methods build
 * and remove the schema. The bindValues pair copies an entity's fields into a statement in column
 * order, and readKey and readEntity copy a cursor row back into Java values. The base class drives
 * these hooks, and after an insert it calls updateKeyAfterInsert so the entity carries its new row
 * id. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor
 * offsets must stay in step with each other.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_login".
 */
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Long> {

    /**
     * Must match the quoted table name written by createTable and dropTable below.
     */
    public static final String TABLENAME = "tab_user_login";

    /**
     * Properties of entity UserLoginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name, and only _id has the flag set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Gender = new Property(1, String.class, "gender", false, "gender");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "avatar");
        public final static Property Userid = new Property(3, String.class, "userid", false, "userid");
        public final static Property UserloginTime = new Property(4, String.class, "userloginTime", false, "userloginTime");
        /**
         * Example: UserPassword has ordinal 5, so bindValues binds it at index 6 and readEntity
         * reads it from cursor column offset + 5.
         */
        public final static Property UserPassword = new Property(5, String.class, "userPassword", false, "userPassword");
    }

    public UserLoginEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed through to the base class unchanged.
     */
    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "tab_user_login"
        // (...) and does nothing when the table is already there. With false, creating an existing
        // table fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is nullable TEXT. AUTOINCREMENT makes SQLite generate a fresh
        // _id when NULL is inserted and never hand out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_login\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"gender\" TEXT ," + // 1: gender
                "\"avatar\" TEXT ," + // 2: avatar
                "\"userid\" TEXT ," + // 3: userid
                "\"userloginTime\" TEXT ," + // 4: userloginTime
                "\"userPassword\" TEXT);"); // 5: userPassword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error instead of being
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_login\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginEntity entity) {
        // clearBindings resets every slot to NULL. A null field on this entity is therefore stored
        // as NULL and does not keep a value bound for an earlier entity on the same reused
        // statement.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        // A new entity has no _id, so slot 1 stays NULL and SQLite generates the key.
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String gender_ = entity.getGender();
        if (gender_ != null) {
            stmt.bindString(2, gender_);
        }

        String avatar_ = entity.getAvatar();
        if (avatar_ != null) {
            stmt.bindString(3, avatar_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(4, userid_);
        }

        String userloginTime_ = entity.getUserloginTime();
        if (userloginTime_ != null) {
            stmt.bindString(5, userloginTime_);
        }

        String userPassword_ = entity.getUserPassword();
        if (userPassword_ != null) {
            stmt.bindString(6, userPassword_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
        // Binds the same slots as the DatabaseStatement overload, but for a plain Android
        // SQLiteStatement; any column change must be made in both.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String gender_ = entity.getGender();
        if (gender_ != null) {
            stmt.bindString(2, gender_);
        }

        String avatar_ = entity.getAvatar();
        if (avatar_ != null) {
            stmt.bindString(3, avatar_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(4, userid_);
        }

        String userloginTime_ = entity.getUserloginTime();
        if (userloginTime_ != null) {
            stmt.bindString(5, userloginTime_);
        }

        String userPassword_ = entity.getUserPassword();
        if (userPassword_ != null) {
            stmt.bindString(6, userPassword_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can identify a row without building an
        // entity; SQL NULL comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        UserLoginEntity entity = new UserLoginEntity();
        // Fills a fresh instance through the three-argument overload, so column handling lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        // offset is where this entity's first column sits in the row. With offset 0, gender is
        // read from column 1; with offset 4, it is read from column 5. The isNull checks keep SQL
        // NULL as Java null, because getLong and getString alone would not report it.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGender(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserloginTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        // Copies the id SQLite assigned into the entity and returns it as the key; for example,
        // rowId 42 sets _id to 42.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginEntity entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        // Unlike getKey, this requires a non-null entity; it returns false only for an entity that
        // has not yet been inserted or given an id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
