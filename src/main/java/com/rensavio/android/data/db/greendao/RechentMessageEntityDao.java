/*
 * Maps RechentMessageEntity objects to the 26-column tab_recent_message table through greenDAO's
 * AbstractDao. There are two kinds of column. Text columns are optional: a null field is skipped
 * when binding and a NULL column is read back as null. Integer fields are primitives stored in NOT
 * NULL columns: they are bound on every write and read without a null check. Column order is the
 * thread that ties the methods together. Properties ordinals, the CREATE TABLE column list, the
 * bind indexes (ordinal plus one) and the cursor offsets (offset plus ordinal) must all agree.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RechentMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_recent_message".
 */
public class RechentMessageEntityDao extends AbstractDao<RechentMessageEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_recent_message";

    /**
     * Properties of entity RechentMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * Only _id is the primary key, and only it uses the boxed Long type, so only it can be
         * absent.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * State, Weight, Top, FileLength, NewNum and Flag use int.class. They pair with the NOT
         * NULL INTEGER columns and the unconditional bindLong calls in bindValues.
         */
        public final static Property State = new Property(1, int.class, "state", false, "state");
        public final static Property Gender = new Property(2, String.class, "gender", false, "gender");
        public final static Property Weight = new Property(3, int.class, "weight", false, "weight");
        public final static Property Top = new Property(4, int.class, "top", false, "top");
        public final static Property RoomID = new Property(5, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(6, String.class, "isatme", false, "isatme");
        public final static Property FromUserid = new Property(7, String.class, "fromUserid", false, "fromUserid");
        public final static Property GiftCancled = new Property(8, String.class, "giftCancled", false, "giftCancled");
        public final static Property AccostText = new Property(9, String.class, "accostText", false, "accostText");
        public final static Property MsgSendType = new Property(10, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(11, String.class, "localFileName", false, "localFileName");
        public final static Property UserExt = new Property(12, String.class, "userExt", false, "userExt");
        /**
         * FileLength sits between text properties at ordinal 13. Inserting a new property before
         * it shifts every later ordinal, bind index and cursor offset.
         */
        public final static Property FileLength = new Property(13, int.class, "fileLength", false, "fileLength");
        public final static Property MwStatus = new Property(14, String.class, "mwStatus", false, "mwStatus");
        public final static Property Is_red_name_list = new Property(15, String.class, "is_red_name_list", false, "is_red_name_list");
        public final static Property Saccost_girl_replay = new Property(16, String.class, "saccost_girl_replay", false, "saccost_girl_replay");
        public final static Property Saccost_boy_replay = new Property(17, String.class, "saccost_boy_replay", false, "saccost_boy_replay");
        public final static Property System_accost_tag = new Property(18, String.class, "system_accost_tag", false, "system_accost_tag");
        public final static Property ChatRoomType = new Property(19, String.class, "chatRoomType", false, "chatRoomType");
        public final static Property Userid = new Property(20, String.class, "userid", false, "userid");
        public final static Property MsgID = new Property(21, String.class, "msgID", false, "msgID");
        public final static Property NewNum = new Property(22, int.class, "newNum", false, "newNum");
        public final static Property Message = new Property(23, String.class, "message", false, "message");
        public final static Property Distance = new Property(24, String.class, "distance", false, "distance");
        /**
         * Flag is the last property at ordinal 25, so the highest bind index is 26 and readEntity
         * reads up to offset + 25.
         */
        public final static Property Flag = new Property(25, int.class, "flag", false, "flag");
    }

    public RechentMessageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes config and session unchanged to AbstractDao, which keeps both for its own query and
     * insert methods.
     */
    public RechentMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call is a no-op. Otherwise SQLite reports an error if
        // tab_recent_message already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The six int columns are NOT NULL, so a row can only be written with all of them bound.
        // The text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_recent_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"state\" INTEGER NOT NULL ," + // 1: state
                "\"gender\" TEXT ," + // 2: gender
                "\"weight\" INTEGER NOT NULL ," + // 3: weight
                "\"top\" INTEGER NOT NULL ," + // 4: top
                "\"roomID\" TEXT ," + // 5: roomID
                "\"isatme\" TEXT ," + // 6: isatme
                "\"fromUserid\" TEXT ," + // 7: fromUserid
                "\"giftCancled\" TEXT ," + // 8: giftCancled
                "\"accostText\" TEXT ," + // 9: accostText
                "\"msgSendType\" TEXT ," + // 10: msgSendType
                "\"localFileName\" TEXT ," + // 11: localFileName
                "\"userExt\" TEXT ," + // 12: userExt
                "\"fileLength\" INTEGER NOT NULL ," + // 13: fileLength
                "\"mwStatus\" TEXT ," + // 14: mwStatus
                "\"is_red_name_list\" TEXT ," + // 15: is_red_name_list
                "\"saccost_girl_replay\" TEXT ," + // 16: saccost_girl_replay
                "\"saccost_boy_replay\" TEXT ," + // 17: saccost_boy_replay
                "\"system_accost_tag\" TEXT ," + // 18: system_accost_tag
                "\"chatRoomType\" TEXT ," + // 19: chatRoomType
                "\"userid\" TEXT ," + // 20: userid
                "\"msgID\" TEXT ," + // 21: msgID
                "\"newNum\" INTEGER NOT NULL ," + // 22: newNum
                "\"message\" TEXT ," + // 23: message
                "\"distance\" TEXT ," + // 24: distance
                "\"flag\" INTEGER NOT NULL);"); // 25: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_recent_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RechentMessageEntity entity) {
        // Bindings persist on a statement until cleared. Without this, any skipped null text field
        // would write the previous entity's value at that index.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            // A null _id leaves index 1 as NULL, so AUTOINCREMENT assigns a new id on insert.
            stmt.bindLong(1, _id_);
        }
        // The int getter is widened to long for bindLong. Any int reads back unchanged through
        // getInt in readEntity.
        stmt.bindLong(2, entity.getState());

        String gender_ = entity.getGender();
        if (gender_ != null) {
            // Example: with _id null, state 2, gender null and weight 5, the parameters become 1 =
            // NULL, 2 = 2, 3 = NULL, 4 = 5.
            stmt.bindString(3, gender_);
        }
        stmt.bindLong(4, entity.getWeight());
        // Weight and top are adjacent int columns, bound to indexes 4 and 5 with no null check
        // between them.
        stmt.bindLong(5, entity.getTop());

        String roomID_ = entity.getRoomID();
        if (roomID_ != null) {
            stmt.bindString(6, roomID_);
        }

        String isatme_ = entity.getIsatme();
        if (isatme_ != null) {
            stmt.bindString(7, isatme_);
        }

        String fromUserid_ = entity.getFromUserid();
        if (fromUserid_ != null) {
            stmt.bindString(8, fromUserid_);
        }

        String giftCancled_ = entity.getGiftCancled();
        if (giftCancled_ != null) {
            stmt.bindString(9, giftCancled_);
        }

        String accostText_ = entity.getAccostText();
        if (accostText_ != null) {
            stmt.bindString(10, accostText_);
        }

        String msgSendType_ = entity.getMsgSendType();
        if (msgSendType_ != null) {
            stmt.bindString(11, msgSendType_);
        }

        String localFileName_ = entity.getLocalFileName();
        if (localFileName_ != null) {
            stmt.bindString(12, localFileName_);
        }

        String userExt_ = entity.getUserExt();
        if (userExt_ != null) {
            stmt.bindString(13, userExt_);
        }
        // fileLength is a primitive int at ordinal 13, so it always binds to index 14, even when
        // the value is 0.
        stmt.bindLong(14, entity.getFileLength());

        String mwStatus_ = entity.getMwStatus();
        if (mwStatus_ != null) {
            stmt.bindString(15, mwStatus_);
        }

        String is_red_name_list_ = entity.getIs_red_name_list();
        if (is_red_name_list_ != null) {
            stmt.bindString(16, is_red_name_list_);
        }

        String saccost_girl_replay_ = entity.getSaccost_girl_replay();
        if (saccost_girl_replay_ != null) {
            stmt.bindString(17, saccost_girl_replay_);
        }

        String saccost_boy_replay_ = entity.getSaccost_boy_replay();
        if (saccost_boy_replay_ != null) {
            stmt.bindString(18, saccost_boy_replay_);
        }

        String system_accost_tag_ = entity.getSystem_accost_tag();
        if (system_accost_tag_ != null) {
            stmt.bindString(19, system_accost_tag_);
        }

        String chatRoomType_ = entity.getChatRoomType();
        if (chatRoomType_ != null) {
            stmt.bindString(20, chatRoomType_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(21, userid_);
        }

        String msgID_ = entity.getMsgID();
        if (msgID_ != null) {
            stmt.bindString(22, msgID_);
        }
        // newNum (ordinal 22) binds to index 23 between msgID at 22 and message at 24. Any new
        // column placed near it must renumber all three.
        stmt.bindLong(23, entity.getNewNum());

        String message_ = entity.getMessage();
        if (message_ != null) {
            stmt.bindString(24, message_);
        }

        String distance_ = entity.getDistance();
        if (distance_ != null) {
            stmt.bindString(25, distance_);
        }
        // flag fills the final index, 26. A statement with fewer parameters would fail on this
        // bind.
        stmt.bindLong(26, entity.getFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RechentMessageEntity entity) {
        // Repeats the DatabaseStatement version step for step for Android's SQLiteStatement. A
        // column change must be made in both overloads.
        stmt.clearBindings();

        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }
        // Same unconditional int binding as the other overload. Index 2 here must stay in step
        // with index 2 there.
        stmt.bindLong(2, entity.getState());

        String gender_ = entity.getGender();
        if (gender_ != null) {
            stmt.bindString(3, gender_);
        }
        stmt.bindLong(4, entity.getWeight());
        stmt.bindLong(5, entity.getTop());

        String roomID_ = entity.getRoomID();
        if (roomID_ != null) {
            stmt.bindString(6, roomID_);
        }

        String isatme_ = entity.getIsatme();
        if (isatme_ != null) {
            stmt.bindString(7, isatme_);
        }

        String fromUserid_ = entity.getFromUserid();
        if (fromUserid_ != null) {
            stmt.bindString(8, fromUserid_);
        }

        String giftCancled_ = entity.getGiftCancled();
        if (giftCancled_ != null) {
            stmt.bindString(9, giftCancled_);
        }

        String accostText_ = entity.getAccostText();
        if (accostText_ != null) {
            stmt.bindString(10, accostText_);
        }

        String msgSendType_ = entity.getMsgSendType();
        if (msgSendType_ != null) {
            stmt.bindString(11, msgSendType_);
        }

        String localFileName_ = entity.getLocalFileName();
        if (localFileName_ != null) {
            stmt.bindString(12, localFileName_);
        }

        String userExt_ = entity.getUserExt();
        if (userExt_ != null) {
            stmt.bindString(13, userExt_);
        }
        // Index 14 for fileLength again. A mismatch between the two overloads would store
        // different columns depending on which statement type runs.
        stmt.bindLong(14, entity.getFileLength());

        String mwStatus_ = entity.getMwStatus();
        if (mwStatus_ != null) {
            stmt.bindString(15, mwStatus_);
        }

        String is_red_name_list_ = entity.getIs_red_name_list();
        if (is_red_name_list_ != null) {
            stmt.bindString(16, is_red_name_list_);
        }

        String saccost_girl_replay_ = entity.getSaccost_girl_replay();
        if (saccost_girl_replay_ != null) {
            stmt.bindString(17, saccost_girl_replay_);
        }

        String saccost_boy_replay_ = entity.getSaccost_boy_replay();
        if (saccost_boy_replay_ != null) {
            stmt.bindString(18, saccost_boy_replay_);
        }

        String system_accost_tag_ = entity.getSystem_accost_tag();
        if (system_accost_tag_ != null) {
            stmt.bindString(19, system_accost_tag_);
        }

        String chatRoomType_ = entity.getChatRoomType();
        if (chatRoomType_ != null) {
            stmt.bindString(20, chatRoomType_);
        }

        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(21, userid_);
        }

        String msgID_ = entity.getMsgID();
        if (msgID_ != null) {
            stmt.bindString(22, msgID_);
        }
        stmt.bindLong(23, entity.getNewNum());

        String message_ = entity.getMessage();
        if (message_ != null) {
            stmt.bindString(24, message_);
        }

        String distance_ = entity.getDistance();
        if (distance_ != null) {
            stmt.bindString(25, distance_);
        }
        // Last binding in this overload. It must match the index 26 used for flag in the other
        // overload.
        stmt.bindLong(26, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RechentMessageEntity readEntity(Cursor cursor, int offset) {
        RechentMessageEntity entity = new RechentMessageEntity();
        // A fresh entity is filled by the three-argument overload, so both read paths share one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RechentMessageEntity entity, int offset) {
        // Text and key columns go through isNull first so that NULL stays null in the entity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The int columns are read with getInt and no isNull check. This relies on the NOT NULL
        // constraint in createTable, so those columns always hold a value.
        entity.setState(cursor.getInt(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeight(cursor.getInt(offset + 3));
        entity.setTop(cursor.getInt(offset + 4));
        entity.setRoomID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsatme(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromUserid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGiftCancled(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccostText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgSendType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserExt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Offset 13 for fileLength must line up with ordinal 13 and bind index 14.
        entity.setFileLength(cursor.getInt(offset + 13));
        entity.setMwStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIs_red_name_list(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSaccost_girl_replay(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSaccost_boy_replay(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSystem_accost_tag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChatRoomType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUserid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMsgID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Offset 22 for newNum, the next-to-last int column.
        entity.setNewNum(cursor.getInt(offset + 22));
        entity.setMessage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDistance(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // The last column, at offset 25. A cursor must carry at least offset + 26 columns for this
        // call to succeed.
        entity.setFlag(cursor.getInt(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(RechentMessageEntity entity, long rowId) {
        // Stores the id SQLite assigned so that later update or delete calls on this object target
        // the new row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RechentMessageEntity entity) {
        // Null-tolerant: returns null for a null entity as well as for one without an id.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(RechentMessageEntity entity) {
        // Dereferences the entity, so passing null throws NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to change entities in place, which the id write-back above depends
        // on.
        return true;
    }
}
