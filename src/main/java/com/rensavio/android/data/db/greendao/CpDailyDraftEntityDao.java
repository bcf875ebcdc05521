/*
 * Maps rows of tab_cp_daily_draft to CpDailyDraftEntity objects for greenDAO's AbstractDao, which
 * calls these hooks on insert, update, load and refresh. Besides the autoincrement _id key the
 * table holds three nullable text columns, VIDEO_PATH, PIC_PATH_JSON and CP_DAILY_DESC, so every
 * field may be null and every bind and read is guarded. The property with ordinal n is bound at
 * index n+1 and read at offset+n, and the key is filled from the SQLite row id after insert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_cp_daily_draft".
 */
public class CpDailyDraftEntityDao extends AbstractDao<CpDailyDraftEntity, Long> {

    public static final String TABLENAME = "tab_cp_daily_draft";

    /**
     * Properties of entity CpDailyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and column _id: the key, bound at index 1 and read at offset+0.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Java property names are camelCase while the columns are upper snake case, so queries
         * must go through these Property objects rather than the field names.
         */
        public final static Property VideoPath = new Property(1, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property PicPathJson = new Property(2, String.class, "picPathJson", false, "PIC_PATH_JSON");
        public final static Property CpDailyDesc = new Property(3, String.class, "cpDailyDesc", false, "CP_DAILY_DESC");
    }


    public CpDailyDraftEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CpDailyDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createCpDailyDraftTable(Database db, boolean ifNotExists) {
        // The prefix makes creation a no-op on an existing table; without it the CREATE fails if
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals because readEntity reads by position.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_cp_daily_draft\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"VIDEO_PATH\" TEXT," + // 1: videoPath
                "\"PIC_PATH_JSON\" TEXT," + // 2: picPathJson
                "\"CP_DAILY_DESC\" TEXT);"); // 3: cpDailyDesc
    }

    /** Drops the underlying database table. */
    public static void dropCpDailyDraftTable(Database db, boolean ifExists) {
        // Without IF EXISTS the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_cp_daily_draft\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement; the SQLiteStatement overload below must stay
     * identical, as greenDAO may use either.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CpDailyDraftEntity entity) {
        // Statements are reused, so clearing ensures each skipped null field stays NULL rather
        // than keeping the previous draft's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL so SQLite generates the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            // All three text fields are nullable, so each bind is skipped when its value is null.
            stmt.bindString(2, videoPath);
        }
 
        String picPathJson = entity.getPicPathJson();
        if (picPathJson != null) {
            stmt.bindString(3, picPathJson);
        }
 
        String cpDailyDesc = entity.getCpDailyDesc();
        if (cpDailyDesc != null) {
            stmt.bindString(4, cpDailyDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CpDailyDraftEntity entity) {
        // Cleared for the same reason as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(2, videoPath);
        }
 
        String picPathJson = entity.getPicPathJson();
        if (picPathJson != null) {
            stmt.bindString(3, picPathJson);
        }
 
        String cpDailyDesc = entity.getCpDailyDesc();
        if (cpDailyDesc != null) {
            stmt.bindString(4, cpDailyDesc);
        }
    }

    /**
     * Reads only the key column; a NULL column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * A null _id means the draft has not been stored yet.
     */
    @Override
    public boolean hasKey(CpDailyDraftEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * Reads four columns starting at offset, so with offset 2 cpDailyDesc comes from cursor column
     * 5.
     */
    @Override
    public CpDailyDraftEntity readEntity(Cursor cursor, int offset) {
        CpDailyDraftEntity entity = new CpDailyDraftEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picPathJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cpDailyDesc
        );
        return entity;
    }
     
    /**
     * Refreshes an existing draft in place with the same columns and offsets as the constructor
     * path.
     */
    @Override
    public void readEntity(Cursor cursor, CpDailyDraftEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicPathJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCpDailyDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The SQLite row id equals the INTEGER PRIMARY KEY, so it becomes _id and is returned as the
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CpDailyDraftEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(CpDailyDraftEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * true lets greenDAO update rows and refresh drafts through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
