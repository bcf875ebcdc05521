/*
 * Persists AvatarAlbumEntity objects in tab_avatar_album, pairing a userid text with an
 * avatar_album text under an integer key that SQLite assigns. All of this runs through greenDAO's
 * AbstractDao. bindValues binds the entity's fields as positional parameters on writes,
 * updateKeyAfterInsert puts the new row id into the entity, and readEntity rebuilds entities from
 * cursor columns on reads. The static createTable and dropTable take a Database and only run DDL.
 * Nothing in the DDL makes userid unique, so several rows can hold the same userid.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_avatar_album".
 */
public class AvatarAlbumEntityDao extends AbstractDao<AvatarAlbumEntity, Long> {

    public static final String TABLENAME = "tab_avatar_album";

    /**
     * Properties of entity AvatarAlbumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * The Java field name and the column name are both avatar_album, matching the
         * getAvatar_album and setAvatar_album accessors used below.
         */
        public final static Property Avatar_album = new Property(2, String.class, "avatar_album", false, "avatar_album");
    }

    public AvatarAlbumEntityDao(DaoConfig config) {
        super(config);
    }

    public AvatarAlbumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign each new key larger than any key the table has used
        // before, even after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_avatar_album\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"avatar_album\" TEXT);"); // 2: avatar_album
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_avatar_album\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AvatarAlbumEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // A null _id is left unbound, which inserts NULL into the key column and lets SQLite
            // choose the key; a set _id is bound and becomes the row's key.
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String avatar_album_ = entity.getAvatar_album();
        if (avatar_album_ != null) {
            // Parameter 3 belongs to avatar_album because its ordinal is 2. A null value leaves it
            // unbound, so it is NULL after clearBindings.
            stmt.bindString(3, avatar_album_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AvatarAlbumEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String avatar_album_ = entity.getAvatar_album();
        if (avatar_album_ != null) {
            stmt.bindString(3, avatar_album_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AvatarAlbumEntity readEntity(Cursor cursor, int offset) {
        AvatarAlbumEntity entity = new AvatarAlbumEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AvatarAlbumEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar_album(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AvatarAlbumEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AvatarAlbumEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AvatarAlbumEntity entity) {
        // Tells whether the entity already has a key; a fresh entity with a null _id gives false
        // until updateKeyAfterInsert sets one.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run UPDATE statements for entities of this table, not only inserts
        // and deletes.
        return true;
    }
}
