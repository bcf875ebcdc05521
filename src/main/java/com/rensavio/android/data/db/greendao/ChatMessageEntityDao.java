/*
 * Maps chat message rows of the SQLite table tab_message to ChatMessageEntity objects for
 * greenDAO's AbstractDao, which calls these hooks when it inserts, updates, loads and refreshes
 * entities. The Properties ordinals, the column order in the CREATE TABLE statement, the bind
 * indices and the cursor offsets all describe one 24-column layout: the property with ordinal n is
 * bound at index n+1 and read at offset+n. The Long _id is the key; it is null until an insert,
 * after which updateKeyAfterInsert writes the SQLite row id back. Adding, removing or reordering a
 * column means editing every method here in step.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_message".
 */
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long> {

    /**
     * Table name handed to greenDAO; the create and drop statements below spell the same name
     * literally instead of using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "tab_message";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that fixes the column position and the last is the SQL
         * column name, which must match the CREATE TABLE spelling; for example _id is ordinal 0,
         * bound at index 1 and read at offset+0.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "showName");
        /**
         * Primitive-typed properties such as this int map to NOT NULL INTEGER columns, so they are
         * bound unconditionally and read without a null check.
         */
        public final static Property State = new Property(5, int.class, "state", false, "state");
        public final static Property CommType = new Property(6, int.class, "commType", false, "commType");
        public final static Property Body = new Property(7, String.class, "body", false, "body");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
        public final static Property RetractTime = new Property(9, long.class, "retractTime", false, "retractTime");
        public final static Property MsgSendType = new Property(10, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(11, String.class, "localFileName", false, "localFileName");
        public final static Property FileLength = new Property(12, long.class, "fileLength", false, "fileLength");
        public final static Property UserExt = new Property(13, String.class, "userExt", false, "userExt");
        public final static Property AccostText = new Property(14, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(15, String.class, "giftCancled", false, "giftCancled");
        public final static Property FlowerNumber = new Property(16, int.class, "flowerNumber", false, "flowerNumber");
        public final static Property FromUserid = new Property(17, String.class, "fromUserid", false, "fromUserid");
        public final static Property ToUserid = new Property(18, String.class, "toUserid", false, "toUserid");
        /**
         * Unlike its neighbours this column is named in upper case, ACK, and queries built from
         * Properties.Ack use that name, so renaming only the property or only the column breaks
         * the SQL.
         */
        public final static Property Ack = new Property(19, int.class, "ack", false, "ACK");
        public final static Property AckTime = new Property(20, long.class, "ackTime", false, "ackTime");
        public final static Property GameState = new Property(21, int.class, "gameState", false, "gameState");
        public final static Property RealRead = new Property(22, int.class, "realRead", false, "realRead");
        /**
         * Ordinal 23 is the last, giving 24 columns, so bind indices run from 1 to 24.
         */
        public final static Property ServerId = new Property(23, String.class, "serverId", false, "serverId");
    }


    /**
     * Builds the DAO from configuration alone, without an owning session.
     */
    public ChatMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao.
     */
    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createChatMessageTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on every index statement, so with ifNotExists true
        // the call does nothing to an existing schema; with false an existing table or index makes
        // the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order because readEntity reads by position; AUTOINCREMENT
        // on _id stops SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"msgID\" TEXT," + // 1: MsgID
                "\"roomID\" TEXT," + // 2: RoomID
                "\"isatme\" TEXT," + // 3: Isatme
                "\"showName\" TEXT," + // 4: ShowName
                "\"state\" INTEGER NOT NULL ," + // 5: State
                "\"commType\" INTEGER NOT NULL ," + // 6: CommType
                "\"body\" TEXT," + // 7: Body
                "\"createTime\" INTEGER NOT NULL ," + // 8: CreateTime
                "\"retractTime\" INTEGER NOT NULL ," + // 9: RetractTime
                "\"msgSendType\" TEXT," + // 10: MsgSendType
                "\"localFileName\" TEXT," + // 11: LocalFileName
                "\"fileLength\" INTEGER NOT NULL ," + // 12: FileLength
                "\"userExt\" TEXT," + // 13: UserExt
                "\"accostText\" TEXT," + // 14: AccostText
                "\"giftCancled\" TEXT," + // 15: GiftCancled
                "\"flowerNumber\" INTEGER NOT NULL ," + // 16: FlowerNumber
                "\"fromUserid\" TEXT," + // 17: FromUserid
                "\"toUserid\" TEXT," + // 18: ToUserid
                "\"ACK\" INTEGER NOT NULL ," + // 19: Ack
                "\"ackTime\" INTEGER NOT NULL ," + // 20: AckTime
                "\"gameState\" INTEGER NOT NULL ," + // 21: GameState
                "\"realRead\" INTEGER NOT NULL ," + // 22: RealRead
                "\"serverId\" TEXT);"); // 23: ServerId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_tab_message_msgID ON \"tab_message\"" +
                " (\"msgID\" ASC);");
        // Each index is single-column and ascending, so filters or ordering on msgID, fromUserid
        // or toUserid can use an index instead of scanning the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_tab_message_fromUserid ON \"tab_message\"" +
                " (\"fromUserid\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_tab_message_toUserid ON \"tab_message\"" +
                " (\"toUserid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropChatMessageTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent; SQLite also drops the
        // table's indexes with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_message\"";
        db.execSQL(sql);
    }

    /**
     * Fills a cached insert or update statement through greenDAO's DatabaseStatement wrapper;
     * greenDAO may use either this or the SQLiteStatement overload below, so both must bind
     * identical values at identical indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageEntity entity) {
        // Statements are reused between entities, so clearing first is required: a null field
        // skips its bind and must leave that parameter NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL so SQLite assigns a new row id on insert; a set _id
        // is written as the key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String MsgID = entity.getMsgID();
        if (MsgID != null) {
            stmt.bindString(2, MsgID);
        }
 
        String RoomID = entity.getRoomID();
        if (RoomID != null) {
            stmt.bindString(3, RoomID);
        }
 
        String Isatme = entity.getIsatme();
        if (Isatme != null) {
            stmt.bindString(4, Isatme);
        }
 
        String ShowName = entity.getShowName();
        if (ShowName != null) {
            stmt.bindString(5, ShowName);
        }
        // Index 6 is ordinal 5; primitive fields like this are bound every time.
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getCommType());
 
        String Body = entity.getBody();
        if (Body != null) {
            stmt.bindString(8, Body);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getRetractTime());
 
        String MsgSendType = entity.getMsgSendType();
        if (MsgSendType != null) {
            stmt.bindString(11, MsgSendType);
        }
 
        String LocalFileName = entity.getLocalFileName();
        if (LocalFileName != null) {
            stmt.bindString(12, LocalFileName);
        }
        stmt.bindLong(13, entity.getFileLength());
 
        String UserExt = entity.getUserExt();
        if (UserExt != null) {
            stmt.bindString(14, UserExt);
        }
 
        String AccostText = entity.getAccostText();
        if (AccostText != null) {
            stmt.bindString(15, AccostText);
        }
 
        String GiftCancled = entity.getGiftCancled();
        if (GiftCancled != null) {
            stmt.bindString(16, GiftCancled);
        }
        stmt.bindLong(17, entity.getFlowerNumber());
 
        String FromUserid = entity.getFromUserid();
        if (FromUserid != null) {
            stmt.bindString(18, FromUserid);
        }
 
        String ToUserid = entity.getToUserid();
        if (ToUserid != null) {
            stmt.bindString(19, ToUserid);
        }
        // Ordinals 19 to 22 land at indices 20 to 23.
        stmt.bindLong(20, entity.getAck());
        stmt.bindLong(21, entity.getAckTime());
        stmt.bindLong(22, entity.getGameState());
        stmt.bindLong(23, entity.getRealRead());
 
        String ServerId = entity.getServerId();
        if (ServerId != null) {
            // ServerId, ordinal 23, takes the final index 24.
            stmt.bindString(24, ServerId);
        }
    }

    /**
     * Same binding against Android's native SQLiteStatement; any column change must be mirrored in
     * the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageEntity entity) {
        // Cleared for the same reason as the other overload: skipped null fields must stay NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String MsgID = entity.getMsgID();
        if (MsgID != null) {
            stmt.bindString(2, MsgID);
        }
 
        String RoomID = entity.getRoomID();
        if (RoomID != null) {
            stmt.bindString(3, RoomID);
        }
 
        String Isatme = entity.getIsatme();
        if (Isatme != null) {
            stmt.bindString(4, Isatme);
        }
 
        String ShowName = entity.getShowName();
        if (ShowName != null) {
            stmt.bindString(5, ShowName);
        }
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getCommType());
 
        String Body = entity.getBody();
        if (Body != null) {
            stmt.bindString(8, Body);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getRetractTime());
 
        String MsgSendType = entity.getMsgSendType();
        if (MsgSendType != null) {
            stmt.bindString(11, MsgSendType);
        }
 
        String LocalFileName = entity.getLocalFileName();
        if (LocalFileName != null) {
            stmt.bindString(12, LocalFileName);
        }
        stmt.bindLong(13, entity.getFileLength());
 
        String UserExt = entity.getUserExt();
        if (UserExt != null) {
            stmt.bindString(14, UserExt);
        }
 
        String AccostText = entity.getAccostText();
        if (AccostText != null) {
            stmt.bindString(15, AccostText);
        }
 
        String GiftCancled = entity.getGiftCancled();
        if (GiftCancled != null) {
            stmt.bindString(16, GiftCancled);
        }
        stmt.bindLong(17, entity.getFlowerNumber());
 
        String FromUserid = entity.getFromUserid();
        if (FromUserid != null) {
            stmt.bindString(18, FromUserid);
        }
 
        String ToUserid = entity.getToUserid();
        if (ToUserid != null) {
            stmt.bindString(19, ToUserid);
        }
        stmt.bindLong(20, entity.getAck());
        stmt.bindLong(21, entity.getAckTime());
        stmt.bindLong(22, entity.getGameState());
        stmt.bindLong(23, entity.getRealRead());
 
        String ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindString(24, ServerId);
        }
    }

    /**
     * Reads only the key column, letting greenDAO check its identity cache before building a whole
     * entity; a NULL key column yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * A null _id means the entity has not been inserted or was built without a key.
     */
    @Override
    public boolean hasKey(ChatMessageEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * Creates a new entity from the row whose first column sits at offset; every column is shifted
     * by it, so with offset 5 ServerId comes from cursor column 28.
     */
    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the ChatMessageEntity constructor order;
        // nullable columns go through isNull so object fields get null, while NOT NULL columns are
        // read straight into primitives.
        ChatMessageEntity entity = new ChatMessageEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MsgID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RoomID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Isatme
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ShowName
            cursor.getInt(offset + 5), // State
            cursor.getInt(offset + 6), // CommType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Body
            cursor.getLong(offset + 8), // CreateTime
            cursor.getLong(offset + 9), // RetractTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // MsgSendType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LocalFileName
            cursor.getLong(offset + 12), // FileLength
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // UserExt
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // AccostText
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // GiftCancled
            cursor.getInt(offset + 16), // FlowerNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // FromUserid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // ToUserid
            cursor.getInt(offset + 19), // Ack
            cursor.getLong(offset + 20), // AckTime
            cursor.getInt(offset + 21), // GameState
            cursor.getInt(offset + 22), // RealRead
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // ServerId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, for refreshing in place; it must
     * set the same 24 columns at the same offsets as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset) {
        // The key is reassigned too, so afterwards the entity carries the row's _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsatme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setCommType(cursor.getInt(offset + 6));
        entity.setBody(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setRetractTime(cursor.getLong(offset + 9));
        entity.setMsgSendType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileLength(cursor.getLong(offset + 12));
        entity.setUserExt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccostText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGiftCancled(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFlowerNumber(cursor.getInt(offset + 16));
        entity.setFromUserid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToUserid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAck(cursor.getInt(offset + 19));
        entity.setAckTime(cursor.getLong(offset + 20));
        entity.setGameState(cursor.getInt(offset + 21));
        entity.setRealRead(cursor.getInt(offset + 22));
        entity.setServerId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * Runs after an insert with SQLite's row id; because _id is the INTEGER PRIMARY KEY the row id
     * is the key, so row id 42 sets _id to 42 and is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(ChatMessageEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets greenDAO update rows and refresh entities through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
