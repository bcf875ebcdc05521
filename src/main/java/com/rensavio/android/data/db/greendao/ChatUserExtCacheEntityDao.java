/*
 * Maps rows of tab_msg_ext_cache to ChatUserExtCacheEntity objects for greenDAO's AbstractDao,
 * which calls these hooks on insert, update, load and refresh. The layout has four columns: an
 * autoincrement _id key, a NOT NULL ANIMATION_INDEX integer, and nullable USER_ID and FROM_ID
 * text; the property with ordinal n is bound at index n+1 and read at offset+n. The id stays null
 * until insert, when updateKeyAfterInsert stores the SQLite row id.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_msg_ext_cache".
 */
public class ChatUserExtCacheEntityDao extends AbstractDao<ChatUserExtCacheEntity, Long> {

    public static final String TABLENAME = "tab_msg_ext_cache";

    /**
     * Properties of entity ChatUserExtCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The entity property is id but the SQL column is _id, so queries through Properties.Id
         * use _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * An int on a NOT NULL column, so it is always bound and read without a null check.
         */
        public final static Property AnimationIndex = new Property(1, int.class, "animationIndex", false, "ANIMATION_INDEX");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property FromId = new Property(3, String.class, "fromId", false, "FROM_ID");
    }


    public ChatUserExtCacheEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatUserExtCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createChatUserExtCacheTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false the CREATE fails
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_msg_ext_cache\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANIMATION_INDEX\" INTEGER NOT NULL ," + // 1: animationIndex
                "\"USER_ID\" TEXT," + // 2: userId
                "\"FROM_ID\" TEXT);"); // 3: fromId
    }

    /** Drops the underlying database table. */
    public static void dropChatUserExtCacheTable(Database db, boolean ifExists) {
        // Without IF EXISTS the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_msg_ext_cache\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads must bind the same values at the same indices, since greenDAO may
     * use either statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserExtCacheEntity entity) {
        // The statement is reused, so clearing keeps a skipped null field NULL instead of carrying
        // over the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnimationIndex());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(4, fromId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserExtCacheEntity entity) {
        // Cleared for the same reason as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnimationIndex());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(4, fromId);
        }
    }

    /**
     * Reads just the key at offset+0; a NULL column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(ChatUserExtCacheEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Columns are read relative to offset, so with offset 4 animationIndex comes from cursor
     * column 5.
     */
    @Override
    public ChatUserExtCacheEntity readEntity(Cursor cursor, int offset) {
        ChatUserExtCacheEntity entity = new ChatUserExtCacheEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // animationIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // fromId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place, setting the same four columns as the constructor
     * path.
     */
    @Override
    public void readEntity(Cursor cursor, ChatUserExtCacheEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnimationIndex(cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The row id SQLite returns from the insert is the INTEGER PRIMARY KEY, so it becomes the
     * entity's id.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatUserExtCacheEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(ChatUserExtCacheEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * true allows greenDAO to update and refresh these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
