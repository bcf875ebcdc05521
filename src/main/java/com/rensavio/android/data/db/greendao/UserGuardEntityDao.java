/*
 * Maps UserGuardEntity objects to rows of tab_user_guard for greenDAO's AbstractDao, which runs
 * inserts, updates, loads and queries through the hooks overridden here. Column order is shared by
 * three places: the CREATE TABLE text, the bind indexes in bindValues (ordinal + 1) and the cursor
 * offsets in readEntity (offset + ordinal). Adding or moving a column therefore means changing all
 * of them together with Properties. The _id column is the Long key; when it is null on insert
 * SQLite generates one and updateKeyAfterInsert copies it back into the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserGuardEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_guard".
 */
public class UserGuardEntityDao extends AbstractDao<UserGuardEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "tab_user_guard";

    /**
     * Properties of entity UserGuardEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Only _id is flagged as primary key (fourth argument true); the other seven properties
         * are nullable TEXT columns read and written as String.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Watch_type = new Property(1, String.class, "watch_type", false, "watch_type");
        public final static Property Watch_honor_level = new Property(2, String.class, "watch_honor_level", false, "watch_honor_level");
        public final static Property Watch_honor = new Property(3, String.class, "watch_honor", false, "watch_honor");
        public final static Property Watch_name = new Property(4, String.class, "watch_name", false, "watch_name");
        public final static Property Anonymity = new Property(5, String.class, "anonymity", false, "anonymity");
        public final static Property K_word = new Property(6, String.class, "k_word", false, "k_word");
        public final static Property Relation_userid = new Property(7, String.class, "relation_userid", false, "relation_userid");
    }

    public UserGuardEntityDao(DaoConfig config) {
        super(config);
    }

    public UserGuardEntityDao(DaoConfig config, DaoSession daoSession) {
        // Both constructors only pass their arguments on to AbstractDao; this one also links the
        // DAO to a DaoSession.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_guard\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"watch_type\" TEXT ," + // 1: watch_type
                "\"watch_honor_level\" TEXT ," + // 2: watch_honor_level
                "\"watch_honor\" TEXT ," + // 3: watch_honor
                "\"watch_name\" TEXT ," + // 4: watch_name
                "\"anonymity\" TEXT ," + // 5: anonymity
                "\"k_word\" TEXT ," + // 6: k_word
                "\"relation_userid\" TEXT);"); // 7: relation_userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_guard\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGuardEntity entity) {
        stmt.clearBindings();

        // A null _id leaves parameter 1 unbound so the AUTOINCREMENT column picks the key; a
        // non-null value is written as given.
        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String watch_type_ = entity.getWatch_type();
        if (watch_type_ != null) {
            stmt.bindString(2, watch_type_);
        }

        String watch_honor_level_ = entity.getWatch_honor_level();
        if (watch_honor_level_ != null) {
            stmt.bindString(3, watch_honor_level_);
        }

        String watch_honor_ = entity.getWatch_honor();
        if (watch_honor_ != null) {
            stmt.bindString(4, watch_honor_);
        }

        String watch_name_ = entity.getWatch_name();
        if (watch_name_ != null) {
            stmt.bindString(5, watch_name_);
        }

        String anonymity_ = entity.getAnonymity();
        if (anonymity_ != null) {
            stmt.bindString(6, anonymity_);
        }

        String k_word_ = entity.getK_word();
        if (k_word_ != null) {
            stmt.bindString(7, k_word_);
        }

        String relation_userid_ = entity.getRelation_userid();
        if (relation_userid_ != null) {
            stmt.bindString(8, relation_userid_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGuardEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement; both
        // overloads must keep identical indexes.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String watch_type_ = entity.getWatch_type();
        if (watch_type_ != null) {
            stmt.bindString(2, watch_type_);
        }

        String watch_honor_level_ = entity.getWatch_honor_level();
        if (watch_honor_level_ != null) {
            stmt.bindString(3, watch_honor_level_);
        }

        String watch_honor_ = entity.getWatch_honor();
        if (watch_honor_ != null) {
            stmt.bindString(4, watch_honor_);
        }

        String watch_name_ = entity.getWatch_name();
        if (watch_name_ != null) {
            stmt.bindString(5, watch_name_);
        }

        String anonymity_ = entity.getAnonymity();
        if (anonymity_ != null) {
            stmt.bindString(6, anonymity_);
        }

        String k_word_ = entity.getK_word();
        if (k_word_ != null) {
            stmt.bindString(7, k_word_);
        }

        String relation_userid_ = entity.getRelation_userid();
        if (relation_userid_ != null) {
            stmt.bindString(8, relation_userid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which is non-zero when
        // the entity is read as part of a wider row; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserGuardEntity readEntity(Cursor cursor, int offset) {
        UserGuardEntity entity = new UserGuardEntity();
        // Delegates so that the column-to-field mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserGuardEntity entity, int offset) {
        // Each column is checked with isNull before reading so SQL NULL becomes a Java null rather
        // than 0; with offset 3, for example, watch_name (ordinal 4) is read from cursor column 7.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWatch_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWatch_honor_level(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWatch_honor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWatch_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnonymity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setK_word(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRelation_userid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserGuardEntity entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it in the entity lets later update
        // and delete calls find the row by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserGuardEntity entity) {
        // Gives null both for a null entity and for one not yet inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserGuardEntity entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert and set fields on existing
        // instances.
        return true;
    }
}
