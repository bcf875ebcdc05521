/*
 * Maps DownloadEntity objects to rows of the "downloads" table for greenDAO's AbstractDao, which
 * calls every method here. On insert or update, the base class calls bindValues to copy the four
 * fields into statement slots 1 to 4. On query, it calls readEntity or readKey to copy cursor
 * columns back, starting at a caller-supplied offset. After an insert, updateKeyAfterInsert stores
 * SQLite's new row id in the entity, so an object first saved with a null _id comes back keyed.
 * Column order in createTable, the Properties ordinals, the bind slots and the cursor offsets must
 * stay in step; reordering one alone misroutes every field.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.DownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "downloads".
 */
public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "downloads";

    /**
     * Properties of entity DownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; ordinal 0 means bind slot 1 and cursor column
         * offset + 0.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property FileUrl = new Property(1, String.class, "fileUrl", false, "fileUrl");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "filePath");
        public final static Property DownloadId = new Property(3, String.class, "downloadId", false, "downloadId");
    }

    public DownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "downloads", so
        // running it against an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"downloads\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"fileUrl\" TEXT ," + // 1: fileUrl
                "\"filePath\" TEXT ," + // 2: filePath
                "\"downloadId\" TEXT);"); // 3: downloadId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"downloads\"";
        db.execSQL(sql);
    }

    /**
     * Each field goes to slot ordinal + 1, e.g. filePath (ordinal 2) into slot 3. A null field is
     * simply skipped, leaving its cleared slot as SQL NULL; a null _id therefore lets
     * AUTOINCREMENT choose the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // Compiled statements are reused from entity to entity, so without this a slot skipped for
        // a null field would still carry the previous entity's value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String fileUrl_ = entity.getFileUrl();
        if (fileUrl_ != null) {
            stmt.bindString(2, fileUrl_);
        }

        String filePath_ = entity.getFilePath();
        if (filePath_ != null) {
            stmt.bindString(3, filePath_);
        }

        String downloadId_ = entity.getDownloadId();
        if (downloadId_ != null) {
            stmt.bindString(4, downloadId_);
        }
    }

    /**
     * Same mapping for the raw Android SQLiteStatement path; keep it identical to the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String fileUrl_ = entity.getFileUrl();
        if (fileUrl_ != null) {
            stmt.bindString(2, fileUrl_);
        }

        String filePath_ = entity.getFilePath();
        if (filePath_ != null) {
            stmt.bindString(3, filePath_);
        }

        String downloadId_ = entity.getDownloadId();
        if (downloadId_ != null) {
            stmt.bindString(4, downloadId_);
        }
    }

    /**
     * Reads just the key column: offset 0 reads column 0, offset 5 reads column 5, as when this
     * table's columns follow another table's in a joined row. A NULL column yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        DownloadEntity entity = new DownloadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        // Every column here is nullable, so each is checked with isNull first; the primitive
        // cursor getters cannot return null themselves.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Called by the base class after an insert with SQLite's row id, which for an INTEGER PRIMARY
     * KEY column is the _id itself; row id 42 sets _id to 42 and returns 42 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Accepts a null entity and returns null; an entity not yet inserted also yields null.
     */
    @Override
    public Long getKey(DownloadEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Unlike getKey this needs a non-null entity. False means _id is unset, so a save inserts
     * instead of updating.
     */
    @Override
    public boolean hasKey(DownloadEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * True tells the base class the entity's fields may be written, which the key write-back after
     * insert relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
