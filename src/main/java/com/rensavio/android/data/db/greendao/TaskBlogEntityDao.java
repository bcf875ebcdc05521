/*
 * Maps TaskBlogEntity objects to a four-column SQLite table through greenDAO's AbstractDao: an
 * autoincrement key and three nullable text columns, video_url, video_time and topicType. Writes
 * pass through bindValues, which skips null fields so that they land as NULL. Reads pass through
 * readKey and readEntity, which turn NULL back into null. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes and the cursor offsets all follow the same 0 to 3 order.
 * After an insert, updateKeyAfterInsert puts the assigned row id into the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_task_blog".
 */
public class TaskBlogEntityDao extends AbstractDao<TaskBlogEntity, Long> {

    /**
     * Changing this requires the same change to the literal names in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_task_blog";

    /**
     * Properties of entity TaskBlogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * _id is the only primary-key property and the only Long. The other three are Strings.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Video_url = new Property(1, String.class, "video_url", false, "video_url");
        public final static Property Video_time = new Property(2, String.class, "video_time", false, "video_time");
        /**
         * TopicType at ordinal 3 is the last column, so bind index 4 and cursor offset + 3 are the
         * highest used.
         */
        public final static Property TopicType = new Property(3, String.class, "topicType", false, "topicType");
    }

    public TaskBlogEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskBlogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column apart from _id accepts NULL, so an entity with only a key set is still a
        // valid row.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_task_blog\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"video_url\" TEXT ," + // 1: video_url
                "\"video_time\" TEXT ," + // 2: video_time
                "\"topicType\" TEXT);"); // 3: topicType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_task_blog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskBlogEntity entity) {
        // Bindings last until cleared. Without this, a null video_time could keep the previous
        // entity's value at index 3.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // A null key leaves index 1 NULL, and the AUTOINCREMENT column then assigns the id.
            stmt.bindLong(1, _id_);
        }

        String video_url_ = entity.getVideo_url();
        if (video_url_ != null) {
            stmt.bindString(2, video_url_);
        }

        String video_time_ = entity.getVideo_time();
        if (video_time_ != null) {
            // Example: with video_url "a" and video_time null, index 2 holds "a" and index 3 stays
            // NULL.
            stmt.bindString(3, video_time_);
        }

        String topicType_ = entity.getTopicType();
        if (topicType_ != null) {
            stmt.bindString(4, topicType_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskBlogEntity entity) {
        // Same sequence as the DatabaseStatement overload, for Android's SQLiteStatement. Keep the
        // two in step.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String video_url_ = entity.getVideo_url();
        if (video_url_ != null) {
            stmt.bindString(2, video_url_);
        }

        String video_time_ = entity.getVideo_time();
        if (video_time_ != null) {
            stmt.bindString(3, video_time_);
        }

        String topicType_ = entity.getTopicType();
        if (topicType_ != null) {
            stmt.bindString(4, topicType_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskBlogEntity readEntity(Cursor cursor, int offset) {
        TaskBlogEntity entity = new TaskBlogEntity();
        // Uses the three-argument overload so that both read paths share one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskBlogEntity entity, int offset) {
        // Each column is checked with isNull first, so a NULL in any of the four stays null on the
        // entity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideo_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideo_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTopicType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskBlogEntity entity, long rowId) {
        // rowId is what SQLite assigned. Storing it makes hasKey true for this object afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskBlogEntity entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(TaskBlogEntity entity) {
        // Dereferences the entity, so null input throws NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class modify entities of this type, as the key write-back above does.
        return true;
    }
}
