package com.obdario.chat.dao;

import android.database.Cursor;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.data.db.cache.ChatMessageDBDao;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The one-to-one messages of the logged-in user, as ChatMessage objects, stored in tab_message through the app's
 * ChatMessageDBDao (greenDAO). One instance per user id. A message belongs to the conversation with its partner:
 * toUserid for the user's own messages ("send"), fromUserid for received ones ("receiver"); chat-room messages
 * carry a roomID. States: 5 received and unread, 6 read/played, 14 call in progress, 16 call ended.
 */
public class ChatMessageDao {
    /** commType of a gift message. */
    public static final int COMM_TYPE_GIFT = 6;
    /** commType of a red packet message. */
    public static final int COMM_TYPE_RED_PACKET = 17;
    public static final int STATE_UNREAD = 5;
    public static final int STATE_READ = 6;
    public static final int STATE_CALLING = 14;

    private static final Map<String, ChatMessageDao> INSTANCES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final String userId;
    private final ChatMessageDBDao dbDao;

    private ChatMessageDao(String userId) {
        this.userId = userId == null ? "" : userId;
        this.dbDao = new ChatMessageDBDao(ChatMessageDBDao.TABLE_NAME);
    }

    public static synchronized ChatMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        ChatMessageDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new ChatMessageDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    public static ChatMessageDao forUser(String userId) {
        return getInstance(userId);
    }

    public String getUserId() {
        return userId;
    }

    // ---- conversion ----

    static ChatMessageEntity toEntity(ChatMessage m) {
        ChatMessageEntity e = new ChatMessageEntity();
        if (m.getDbLongId() > 0) {
            e.set_id(m.getDbLongId());
        }
        e.setMsgID(m.getMsgID());
        e.setRoomID(m.getRoomID() == null ? "" : m.getRoomID());
        e.setIsatme(m.getIsatme());
        e.setShowName(m.getShowName());
        e.setState(m.getState());
        e.setCommType(m.getCommType());
        e.setBody(m.getBody());
        e.setCreateTime(m.getCreateTime());
        e.setRetractTime(m.getRetractTime());
        e.setMsgSendType(m.getMsgSendType());
        e.setLocalFileName(m.getLocalFileName());
        e.setFileLength(m.getFileLength());
        e.setUserExt(m.getUserExt() == null ? null : GSON.toJson(m.getUserExt()));
        e.setAccostText(m.getAccostText());
        e.setGiftCancled(m.getGiftCancled());
        e.setFlowerNumber(m.getFlowerNumber());
        e.setFromUserid(m.getFromUserid());
        e.setToUserid(m.getToUserid());
        e.setAck(m.getAck());
        e.setAckTime(m.getAckTime());
        e.setGameState(m.getGameState());
        e.setServerId(m.getServerId());
        return e;
    }

    static ChatMessage fromEntity(ChatMessageEntity e) {
        if (e == null) {
            return null;
        }
        ChatMessage m = new ChatMessage();
        if (e.get_id() != null) {
            m.setDbLongId(e.get_id());
        }
        m.setMsgID(e.getMsgID());
        m.setRoomID(e.getRoomID());
        m.setIsatme(e.getIsatme());
        m.setShowName(e.getShowName());
        m.setState(e.getState());
        m.setCommType(e.getCommType());
        m.setBody(e.getBody());
        m.setCreateTime(e.getCreateTime());
        m.setRetractTime(e.getRetractTime());
        m.setMsgSendType(e.getMsgSendType());
        m.setLocalFileName(e.getLocalFileName());
        m.setFileLength(e.getFileLength());
        if (e.getUserExt() != null && e.getUserExt().length() > 0) {
            try {
                m.setUserExt(GSON.fromJson(e.getUserExt(), UserExt.class));
            } catch (RuntimeException ignored) {
                m.setUserExt(null);
            }
        }
        m.setAccostText(e.getAccostText());
        m.setGiftCancled(e.getGiftCancled());
        m.setFlowerNumber(e.getFlowerNumber());
        m.setFromUserid(e.getFromUserid());
        m.setToUserid(e.getToUserid());
        m.setAck(e.getAck());
        m.setAckTime(e.getAckTime());
        m.setGameState(e.getGameState());
        m.setServerId(e.getServerId());
        m.setUserid("send".equals(e.getMsgSendType()) ? e.getToUserid() : e.getFromUserid());
        return m;
    }

    private static LinkedList<ChatMessage> fromEntities(List<ChatMessageEntity> entities) {
        LinkedList<ChatMessage> list = new LinkedList<>();
        if (entities != null) {
            for (ChatMessageEntity e : entities) {
                list.add(fromEntity(e));
            }
        }
        return list;
    }

    // ---- writing ----

    /** Inserts the message as a new row; its row id is written back into it. */
    public long insert(ChatMessage message) {
        if (message == null) {
            return 0;
        }
        ChatMessageEntity entity = toEntity(message);
        long key = dbDao.insert(entity);
        if (key > 0) {
            message.setDbLongId(key);
        }
        return key;
    }

    /** Stores the message: updates the row with its msgID, or inserts it. */
    public boolean insertMessage(ChatMessage message) {
        return saveMessage(message);
    }

    public boolean saveMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }
        ChatMessageEntity entity = toEntity(message);
        boolean ok = dbDao.saveOrUpdate(entity);
        if (ok && entity.get_id() != null) {
            message.setDbLongId(entity.get_id());
        }
        return ok;
    }

    /** Stores the message with this msgID again as the newest row (it moves to the end of the conversation). */
    public void saveMessage(String msgId) {
        dbDao.moveMessageToTop(msgId);
    }

    public boolean updateMessage(ChatMessage message) {
        return message != null && dbDao.updateMessage(toEntity(message));
    }

    public boolean updateState(String msgId, int state) {
        return dbDao.updateState(msgId, state);
    }

    public boolean updateMessageState(String msgId, int state) {
        return dbDao.updateState(msgId, state);
    }

    /** Sets the state and the local file (or uploaded url) of a message. */
    public boolean updateMessageState(String msgId, int state, String localFileName) {
        return dbDao.updateLocalFileNameAndState(msgId, state, localFileName);
    }

    /** Marks a red packet or voice message "played" (or any other local-file flag). */
    public boolean updateMessageState(String msgId, String localFileName) {
        return dbDao.updateLocalFileName(msgId, localFileName);
    }

    public boolean updateMessageFlag(String msgId, int state, String localFileName) {
        return dbDao.updateLocalFileNameAndState(msgId, state, localFileName);
    }

    public boolean updateStateAndFile(String msgId, int state, String localFileName) {
        return dbDao.updateLocalFileNameAndState(msgId, state, localFileName);
    }

    public boolean updateStateAndPath(String msgId, int state, String localPath) {
        return dbDao.updateLocalFileNameAndState(msgId, state, localPath);
    }

    /** Sets the state and length (call seconds, file size) of a message. */
    public boolean updateStateAndLength(String msgId, int state, long length) {
        return dbDao.updateFileLengthAndState(msgId, state, length);
    }

    public boolean updateCallState(String msgId, int state, long seconds) {
        return dbDao.updateFileLengthAndState(msgId, state, seconds);
    }

    public boolean updateBody(String msgId, String body) {
        return dbDao.updateBody(msgId, body);
    }

    public boolean updateMessageBody(String msgId, String body) {
        return dbDao.updateBody(msgId, body);
    }

    public boolean updateLocalFileName(String msgId, String localFileName) {
        return dbDao.updateLocalFileName(msgId, localFileName);
    }

    /** giftCancled: "0" pending, "1" cancelled by the sender, "2" taken. */
    public boolean updateGiftStatus(String msgId, String status) {
        return dbDao.updateGiftCancelled(msgId, status);
    }

    public boolean updateRetractTime(String msgId, long retractTime) {
        return dbDao.updateRetractTime(msgId, retractTime);
    }

    public boolean updateFlowerNumber(String msgId, int flowerNumber) {
        return dbDao.updateFlowerNumber(msgId, flowerNumber);
    }

    /** Sets the game state of a game message (dice, finger guessing: 0 not played yet, 1 played). */
    public void updateGameState(String msgId, int state) {
        dbDao.updateGameState(msgId, state);
    }

    public void updateGameState(long msgId, int state) {
        updateGameState(String.valueOf(msgId), state);
    }

    public boolean updateAck(String msgId, int ack) {
        return dbDao.updateAck(msgId, ack);
    }

    /** Sets the state of the messages of the conversation with userId that are still in a call (14). */
    public void updateStatus(String chatUserId, int state) {
        for (ChatMessage m : queryConversation(chatUserId)) {
            if (m.getState() == STATE_CALLING) {
                dbDao.updateState(m.getMsgID(), state);
            }
        }
    }

    // ---- reading ----

    public ChatMessage findByMsgId(String msgId) {
        return fromEntity(dbDao.getMessageByMsgId(msgId));
    }

    public ChatMessage findMessageById(String msgId) {
        return findByMsgId(msgId);
    }

    public ChatMessage queryByMsgId(String msgId) {
        return findByMsgId(msgId);
    }

    public ChatMessage queryMessageByMsgId(String msgId) {
        return findByMsgId(msgId);
    }

    public ChatMessage getMessageByMsgId(String msgId) {
        return findByMsgId(msgId);
    }

    public ChatMessage getMessageById(String msgId) {
        return findByMsgId(msgId);
    }

    public ChatMessage getMessage(String msgId) {
        return findByMsgId(msgId);
    }

    /** The messages of the conversation with chatUserId before the row id, oldest first, at most limit. */
    public LinkedList<ChatMessage> queryBefore(String chatUserId, long beforeId, int limit, boolean onlyWithoutServerId) {
        return fromEntities(dbDao.getBeforeMessagesById(chatUserId, beforeId, limit, onlyWithoutServerId));
    }

    /** The messages of the conversation with chatUserId after the row id, oldest first, at most limit. */
    public LinkedList<ChatMessage> queryAfter(String chatUserId, long afterId, int limit, boolean onlyWithoutServerId) {
        return fromEntities(dbDao.getAfterMessagesById(chatUserId, afterId, limit, onlyWithoutServerId));
    }

    /** The whole conversation with chatUserId, oldest first. */
    public LinkedList<ChatMessage> queryConversation(String chatUserId) {
        return fromEntities(dbDao.getBeforeMessagesById(chatUserId, Long.MAX_VALUE, Integer.MAX_VALUE, false));
    }

    /** The messages kept for a room (rows with its RoomID, as the room saves them), oldest first. */
    public LinkedList<ChatMessage> queryRoom(String roomId) {
        return fromEntities(DaoManager.getInstance().getChatMessageEntityDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).orderAsc(ChatMessageEntityDao.Properties._id).list());
    }

    /** The ids of the unread messages received from chatUserId (reported to the server as read). */
    public List<String> getMessageIds(String chatUserId, boolean onlyWithoutServerId) {
        List<String> ids = dbDao.getMsgIdsByUserid(chatUserId, onlyWithoutServerId);
        return ids == null ? new ArrayList<String>() : ids;
    }

    /** Marks stale unconfirmed sends to chatUserId as done (state 6). */
    public void syncSendState(String chatUserId) {
        dbDao.markStaleSendingMessages(chatUserId);
    }

    /** Marks the voice/call messages received from chatUserId as really read. */
    public void syncMessageState(String chatUserId) {
        dbDao.markRealReadForUser(chatUserId, false);
    }

    public List<ChatMessage> getUnreadMessages(String chatUserId) {
        List<ChatMessage> unread = new ArrayList<>();
        for (ChatMessage m : queryConversation(chatUserId)) {
            if ("receiver".equals(m.getMsgSendType()) && m.getState() == STATE_UNREAD) {
                unread.add(m);
            }
        }
        return unread;
    }

    public int getUnreadCount(String chatUserId) {
        return dbDao.countUnreadMessages(chatUserId, false);
    }

    /** Unread one-to-one messages of all conversations. */
    public int getUnreadCount() {
        Cursor cursor = null;
        try {
            // the table the messages are kept in (the DAO's own database)
            cursor = com.rensavio.android.data.db.cache.DaoManager.getInstance().getChatMessageEntityDao().getDatabase()
                    .rawQuery("SELECT COUNT(*) FROM " + ChatMessageDBDao.TABLE_NAME
                    + " WHERE msgSendType = 'receiver' AND (roomID IS NULL OR roomID = '') AND ((state = 5 AND commType NOT IN (2, 9, 10))"
                    + " OR (realRead <> 1 AND commType IN (2, 9, 10)))", null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (RuntimeException ignored) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /** Marks every unread message received from chatUserId read. */
    public void clearUnread(String chatUserId) {
        dbDao.markRealReadForUser(chatUserId, false);
        for (ChatMessage m : getUnreadMessages(chatUserId)) {
            dbDao.updateState(m.getMsgID(), STATE_READ);
        }
    }

    /** The red packets received from chatUserId and not opened yet, newest first. */
    public List<RedPacket> queryRedPackets(String chatUserId) {
        List<RedPacket> packets = new ArrayList<>();
        List<ChatMessageEntity> rows = dbDao.getUnplayedRedPacketList(chatUserId);
        if (rows == null) {
            return packets;
        }
        for (ChatMessageEntity row : rows) {
            RedPacket packet = null;
            try {
                packet = GSON.fromJson(row.getBody(), RedPacket.class);
            } catch (RuntimeException ignored) {
                packet = null;
            }
            if (packet == null) {
                packet = new RedPacket();
            }
            packet.setMsgId(row.getMsgID());
            packets.add(packet);
        }
        return packets;
    }

    // ---- deleting ----

    public boolean deleteByMsgId(String msgId) {
        return dbDao.deleteByMsgId(msgId);
    }

    public boolean deleteMessage(String msgId) {
        return dbDao.deleteByMsgId(msgId);
    }

    public boolean removeMessage(String msgId) {
        return dbDao.deleteByMsgId(msgId);
    }

    /** Deletes the messages stored under this room id. */
    public boolean clearRoomMessages(String roomId) {
        return dbDao.deleteByRoomId(roomId);
    }

    /**
     * Deletes the gifts received from chatUserId that are still pending (giftCancled "0") and were sent before
     * expireTime (ms). Returns whether any was deleted.
     */
    public boolean clearExpiredGift(String chatUserId, long expireTime, UserInfo userInfo) {
        boolean deleted = false;
        for (ChatMessage m : queryConversation(chatUserId)) {
            if (m.getCommType() == COMM_TYPE_GIFT && "receiver".equals(m.getMsgSendType())
                    && "0".equals(m.getGiftCancled()) && m.getCreateTime() < expireTime) {
                deleted |= dbDao.deleteByMsgId(m.getMsgID());
            }
        }
        return deleted;
    }
}
