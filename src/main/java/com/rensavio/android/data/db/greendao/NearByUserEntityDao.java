/*
 * Maps NearByUserEntity objects to tab_nearlist, a table with an auto-increment _id and six
 * nullable text columns. The DAO stores and returns each text value exactly as given and does not
 * parse or check any of them. createTable and dropTable manage the schema. Through the greenDAO
 * base class, bindValues writes entities, readKey and readEntity rebuild them from cursor rows,
 * and updateKeyAfterInsert records the new row id. The seven columns share one order across the
 * CREATE TABLE text, the Properties ordinals, the 1-based bind indexes and the cursor offsets.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_nearlist".
 */
public class NearByUserEntityDao extends AbstractDao<NearByUserEntity, Long> {

    public static final String TABLENAME = "tab_nearlist";

    /**
     * Properties of entity NearByUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Tag = new Property(2, String.class, "tag", false, "tag");
        public final static Property Signsound_show = new Property(3, String.class, "signsound_show", false, "signsound_show");
        /**
         * Photo_list and Photos_list are separate columns at ordinals 4 and 5. Their names differ
         * by one letter, so swapping them in the code below would quietly store each value in the
         * other column.
         */
        public final static Property Photo_list = new Property(4, String.class, "photo_list", false, "photo_list");
        public final static Property Photos_list = new Property(5, String.class, "photos_list", false, "photos_list");
        /**
         * Ext_json is a plain TEXT column here. Whatever string the entity holds is stored
         * unchanged.
         */
        public final static Property Ext_json = new Property(6, String.class, "ext_json", false, "ext_json");
    }

    public NearByUserEntityDao(DaoConfig config) {
        super(config);
    }

    public NearByUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, SQLite rejects this statement if the table already exists. With
        // true, the call does nothing in that case.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_nearlist\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"tag\" TEXT ," + // 2: tag
                "\"signsound_show\" TEXT ," + // 3: signsound_show
                "\"photo_list\" TEXT ," + // 4: photo_list
                "\"photos_list\" TEXT ," + // 5: photos_list
                "\"ext_json\" TEXT);"); // 6: ext_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_nearlist\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearByUserEntity entity) {
        // The statement may be reused across entities, so its bindings are cleared first. Any of
        // the six text fields that is null is then stored as NULL, not as the previous entity's
        // value.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // Leaving a null _id unbound makes SQLite's AUTOINCREMENT assign a fresh row id on
            // insert.
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String tag_ = entity.getTag();
        if (tag_ != null) {
            stmt.bindString(3, tag_);
        }

        String signsound_show_ = entity.getSignsound_show();
        if (signsound_show_ != null) {
            stmt.bindString(4, signsound_show_);
        }

        String photo_list_ = entity.getPhoto_list();
        if (photo_list_ != null) {
            // photo_list goes to index 5 and photos_list to index 6, each one more than its
            // Properties ordinal.
            stmt.bindString(5, photo_list_);
        }

        String photos_list_ = entity.getPhotos_list();
        if (photos_list_ != null) {
            stmt.bindString(6, photos_list_);
        }

        String ext_json_ = entity.getExt_json();
        if (ext_json_ != null) {
            // ext_json is the last column, ordinal 6, so it is bound at index 7.
            stmt.bindString(7, ext_json_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearByUserEntity entity) {
        // This repeats the DatabaseStatement bindings on a raw Android SQLiteStatement. Both
        // overloads must keep the same seven indexes.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(2, userid_);
        }

        String tag_ = entity.getTag();
        if (tag_ != null) {
            stmt.bindString(3, tag_);
        }

        String signsound_show_ = entity.getSignsound_show();
        if (signsound_show_ != null) {
            stmt.bindString(4, signsound_show_);
        }

        String photo_list_ = entity.getPhoto_list();
        if (photo_list_ != null) {
            stmt.bindString(5, photo_list_);
        }

        String photos_list_ = entity.getPhotos_list();
        if (photos_list_ != null) {
            stmt.bindString(6, photos_list_);
        }

        String ext_json_ = entity.getExt_json();
        if (ext_json_ != null) {
            stmt.bindString(7, ext_json_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's slice of the row. A NULL there
        // gives null because getLong cannot return null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NearByUserEntity readEntity(Cursor cursor, int offset) {
        NearByUserEntity entity = new NearByUserEntity();
        // The new entity is populated by the three-argument overload, which keeps a single mapping
        // from columns to setters.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NearByUserEntity entity, int offset) {
        // Each column is read at offset plus its ordinal. With offset 4, _id comes from column 4
        // and ext_json from column 10. Any NULL becomes a null field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignsound_show(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto_list(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotos_list(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExt_json(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(NearByUserEntity entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Setting it on the entity ties the object
        // to that row for later updates and deletes.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NearByUserEntity entity) {
        // A null entity yields a null key here rather than an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(NearByUserEntity entity) {
        // The entity must be non-null. The result is false while _id is unset.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class write into these entities, for example to set their keys after
        // inserts.
        return true;
    }
}
