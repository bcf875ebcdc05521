/*
 * Maps TaskUpEntity objects to and from rows of the SQLite table tab_task_blog_up through
 * greenDAO's AbstractDao, keyed by a nullable Long _id. createTable and dropTable manage the table
 * itself. The two bindValues overloads copy an entity's sixteen fields into the parameters of a
 * prepared statement, and readEntity copies a cursor row back into an object. All three depend on
 * one column order, fixed by the Properties ordinals and the CREATE TABLE text: the column at
 * ordinal n is bound at parameter n + 1 and read at cursor offset + n. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity, so getKey and hasKey report it from
 * then on.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_task_blog_up".
 */
public class TaskUpEntityDao extends AbstractDao<TaskUpEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out as a
     * literal instead of using this constant; renaming it in one place alone would point the DAO
     * at two different tables.
     */
    public static final String TABLENAME = "tab_task_blog_up";

    /**
     * Properties of entity TaskUpEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Only _id has true as its fourth argument, marking it as the primary key; it is a boxed
         * Long so that null can stand for an entity that has not been inserted yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Publictime = new Property(1, String.class, "publictime", false, "publictime");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property SoundTime = new Property(3, String.class, "soundTime", false, "soundTime");
        public final static Property SoundPath = new Property(4, String.class, "soundPath", false, "soundPath");
        /**
         * Upstate, Retrytime, Picnums and TaskUploadCount are primitive ints, created NOT NULL in
         * createTable and bound without a null check; every other non-key property is a nullable
         * String stored as TEXT.
         */
        public final static Property Upstate = new Property(5, int.class, "upstate", false, "upstate");
        public final static Property Retrytime = new Property(6, int.class, "retrytime", false, "retrytime");
        public final static Property Picnums = new Property(7, int.class, "picnums", false, "picnums");
        public final static Property NetBlogId = new Property(8, String.class, "netBlogId", false, "netBlogId");
        /**
         * Width and Height are typed String and stored as TEXT, so ordering or range conditions on
         * them compare text rather than numbers: '100' sorts before '99'.
         */
        public final static Property Width = new Property(9, String.class, "width", false, "width");
        public final static Property Height = new Property(10, String.class, "height", false, "height");
        public final static Property Share = new Property(11, String.class, "share", false, "share");
        public final static Property TaskType = new Property(12, String.class, "taskType", false, "taskType");
        public final static Property Filetype = new Property(13, String.class, "filetype", false, "filetype");
        public final static Property NetPath = new Property(14, String.class, "netPath", false, "netPath");
        public final static Property TaskUploadCount = new Property(15, int.class, "taskUploadCount", false, "taskUploadCount");
    }

    public TaskUpEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Unlike the one-argument form, this also passes the owning DaoSession to the base class.
     */
    public TaskUpEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched, even if its columns differ
        // from the list below; with false the statement fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must stay aligned with the Properties ordinals, because bindValues
        // and readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_task_blog_up\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"publictime\" TEXT ," + // 1: publictime
                "\"description\" TEXT ," + // 2: description
                "\"soundTime\" TEXT ," + // 3: soundTime
                "\"soundPath\" TEXT ," + // 4: soundPath
                "\"upstate\" INTEGER NOT NULL ," + // 5: upstate
                "\"retrytime\" INTEGER NOT NULL ," + // 6: retrytime
                "\"picnums\" INTEGER NOT NULL ," + // 7: picnums
                "\"netBlogId\" TEXT ," + // 8: netBlogId
                "\"width\" TEXT ," + // 9: width
                "\"height\" TEXT ," + // 10: height
                "\"share\" TEXT ," + // 11: share
                "\"taskType\" TEXT ," + // 12: taskType
                "\"filetype\" TEXT ," + // 13: filetype
                "\"netPath\" TEXT ," + // 14: netPath
                "\"taskUploadCount\" INTEGER NOT NULL);"); // 15: taskUploadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing; with true the call does
        // nothing in that case. Either way, any stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_task_blog_up\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskUpEntity entity) {
        // The statement may be a reused one whose parameters still hold the previous entity's
        // values; clearing first leaves every parameter NULL, so a field skipped below because it
        // is null is stored as NULL instead of inheriting an older value.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL, and on insert SQLite then assigns a fresh row id
        // through AUTOINCREMENT; a non-null value is written as the explicit key.
        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String publictime_ = entity.getPublictime();
        if (publictime_ != null) {
            stmt.bindString(2, publictime_);
        }

        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(3, description_);
        }

        String soundTime_ = entity.getSoundTime();
        if (soundTime_ != null) {
            stmt.bindString(4, soundTime_);
        }

        String soundPath_ = entity.getSoundPath();
        if (soundPath_ != null) {
            stmt.bindString(5, soundPath_);
        }
        // The three int fields need no null check because Java primitives always hold a value,
        // which matches their NOT NULL columns; ordinals 5, 6 and 7 land at parameters 6, 7 and 8.
        stmt.bindLong(6, entity.getUpstate());
        stmt.bindLong(7, entity.getRetrytime());
        stmt.bindLong(8, entity.getPicnums());

        String netBlogId_ = entity.getNetBlogId();
        if (netBlogId_ != null) {
            stmt.bindString(9, netBlogId_);
        }

        String width_ = entity.getWidth();
        if (width_ != null) {
            stmt.bindString(10, width_);
        }

        String height_ = entity.getHeight();
        if (height_ != null) {
            stmt.bindString(11, height_);
        }

        String share_ = entity.getShare();
        if (share_ != null) {
            stmt.bindString(12, share_);
        }

        String taskType_ = entity.getTaskType();
        if (taskType_ != null) {
            stmt.bindString(13, taskType_);
        }

        String filetype_ = entity.getFiletype();
        if (filetype_ != null) {
            stmt.bindString(14, filetype_);
        }

        String netPath_ = entity.getNetPath();
        if (netPath_ != null) {
            stmt.bindString(15, netPath_);
        }
        // Parameter 16 is the last one, matching the sixteenth column at ordinal 15.
        stmt.bindLong(16, entity.getTaskUploadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskUpEntity entity) {
        // Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement; the
        // base class may use either one depending on the statement it holds, so the two must
        // change together, parameter for parameter.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        String publictime_ = entity.getPublictime();
        if (publictime_ != null) {
            stmt.bindString(2, publictime_);
        }

        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(3, description_);
        }

        String soundTime_ = entity.getSoundTime();
        if (soundTime_ != null) {
            stmt.bindString(4, soundTime_);
        }

        String soundPath_ = entity.getSoundPath();
        if (soundPath_ != null) {
            stmt.bindString(5, soundPath_);
        }
        stmt.bindLong(6, entity.getUpstate());
        stmt.bindLong(7, entity.getRetrytime());
        stmt.bindLong(8, entity.getPicnums());

        String netBlogId_ = entity.getNetBlogId();
        if (netBlogId_ != null) {
            stmt.bindString(9, netBlogId_);
        }

        String width_ = entity.getWidth();
        if (width_ != null) {
            stmt.bindString(10, width_);
        }

        String height_ = entity.getHeight();
        if (height_ != null) {
            stmt.bindString(11, height_);
        }

        String share_ = entity.getShare();
        if (share_ != null) {
            stmt.bindString(12, share_);
        }

        String taskType_ = entity.getTaskType();
        if (taskType_ != null) {
            stmt.bindString(13, taskType_);
        }

        String filetype_ = entity.getFiletype();
        if (filetype_ != null) {
            stmt.bindString(14, filetype_);
        }

        String netPath_ = entity.getNetPath();
        if (netPath_ != null) {
            stmt.bindString(15, netPath_);
        }
        stmt.bindLong(16, entity.getTaskUploadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the cursor
        // row, 0 for a plain query on this table, so the key always sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskUpEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        TaskUpEntity entity = new TaskUpEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskUpEntity entity, int offset) {
        // Every field is assigned, nulls included, so an entity refilled from a cursor keeps no
        // earlier value. Example: with offset 0, upstate comes from column 5 and taskUploadCount
        // from column 15.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPublictime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSoundTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSoundPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The int columns are read with getInt and no isNull check, relying on their NOT NULL
        // constraint.
        entity.setUpstate(cursor.getInt(offset + 5));
        entity.setRetrytime(cursor.getInt(offset + 6));
        entity.setPicnums(cursor.getInt(offset + 7));
        entity.setNetBlogId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWidth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShare(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTaskType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFiletype(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTaskUploadCount(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskUpEntity entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the entity's key, so a later hasKey
        // on the same object returns true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskUpEntity entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument, so
        // hasKey must be given a non-null entity.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(TaskUpEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, consistent with this DAO writing into entities through setters in
        // readEntity and updateKeyAfterInsert.
        return true;
    }
}
