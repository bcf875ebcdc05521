/*
 * Stores and queries chat messages in one greenDAO table through a single ChatMessageEntityDao
 * taken from DaoManager at construction. Most per-message updates follow one pattern: find the row
 * by msgID through getMessageByMsgId, change fields on the returned entity, then write it back by
 * its _id; the boolean ones return false when no row matched. Bulk changes select rows with a
 * QueryBuilder, change each entity in memory and write them all in one updateInTx transaction.
 * Conversation paging uses an _id, createTime or ServerId anchor, and pages read newest-first are
 * reversed so callers get them oldest-first. Only six methods take the instance lock; the rest run
 * unsynchronized.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Access to tab_message through greenDAO's ChatMessageEntityDao. Rows are keyed by _id. Lookups by
 * msgID expect one row but delete surplus duplicates when they find them; a lookup by roomID gives
 * the room's newest row. Conversation queries require RoomID to be the empty string.
 */
public class ChatMessageDBDao extends BaseDao<ChatMessageEntity> {

    /**
     * Log tag, also used as a prefix inside error messages.
     */
    public static final String TAG = "ChatMessageDBDao";
    /**
     * Log category passed to Logger and ErrorLogger by most methods here.
     */
    public static final String LOG_CATEGORY = "数据库";
    /**
     * Table name as it appears in raw SQL text built in this class.
     */
    public static final String TABLE_NAME = "tab_message";
    private GsonParse messageBean = new GsonParse();
    /**
     * Generated greenDAO DAO for ChatMessageEntity; every query and write in this class goes
     * through it, so columns and the _id key come from its Properties.
     */
    private ChatMessageEntityDao chatMessageDao;

    /**
     * The table name only reaches BaseDao. Queries use the DAO fetched from the DaoManager
     * singleton, so DaoManager must be ready before this constructor runs.
     */
    public ChatMessageDBDao(String tableName) {
        super(tableName);
        chatMessageDao = DaoManager.getInstance().getChatMessageEntityDao();
    }

    /**
     * Left empty: this class creates no tables itself.
     */
    @Override
    public void createTables() {

    }

    @Override
    public synchronized long save(ChatMessageEntity entity) {
        // insertOrReplace issues INSERT OR REPLACE, so an entity whose _id already exists
        // overwrites that row, and a null _id gets a new key. Returns the row's key.
        return chatMessageDao.insertOrReplace(entity);
    }

    @Override
    public synchronized long insert(ChatMessageEntity entity) {
        // A null entity skips the write and yields 0. saveOrUpdate counts only keys above 0 as
        // success, so it treats that as failure.
        long key = 0;
        if (null != entity) {
            // Plain insert returning the new row key; the body is logged with it.
            key = chatMessageDao.insert(entity);
            Logger.log(TAG, LOG_CATEGORY, "entity:" + entity.getBody() + ",key:" + key);
        }
        return key;
    }

    @Override
    public synchronized boolean update(ChatMessageEntity entity) {
        // hasKey is true only when the entity carries a non-null _id. Entities never saved, or
        // cleared by set_id(null), get false and nothing is written.
        if (null != entity && chatMessageDao.hasKey(entity)) {
            chatMessageDao.update(entity);
            return true;
        }
        return false;
    }

    /***
     * 根据msgId更新实体，不存在时插入
     * @param entity
     * @return
     */
    public synchronized boolean saveOrUpdate(ChatMessageEntity entity) {
        // Starts false so that a null entity, or an insert that returns no positive key, reports
        // failure.
        boolean suc = false;
        if (null != entity) {
            // The stored copy is found by msgID, which can delete a duplicate row as a side effect
            // (see getMessageByMsgId). A hit leads to update, a miss to insert.
            ChatMessageEntity entityTemp = getMessageByMsgId(entity.getMsgID());
            if (null != entityTemp) {
                // Copying the stored _id is what makes update() target the existing row; without
                // it hasKey fails and nothing is written.
                entity.set_id(entityTemp.get_id());
                //类型20时保留新的创建时间
                if (entity.getCommType() != 20) {
                    // Example: stored createTime 1000 and incoming 2000. With commType 7 the row
                    // keeps 1000; with commType 20 it takes 2000.
                    entity.setCreateTime(entityTemp.getCreateTime());
                }
                // The result of update is not checked; it cannot refuse here because _id was just
                // copied from a stored row.
                update(entity);
                suc = true;
            } else {
                // Insert path: the entity had no row with this msgID, so it gets a new key.
                long result = insert(entity);
                if (result > 0) {
                    suc = true;
                }
            }
        }
        return suc;
    }

    /***
     * 根据msgId更新实体
     * @param entity
     * @return
     */
    public boolean updateMessage(ChatMessageEntity entity) {
        boolean suc = false;
        // entity must be non-null because its msgID is read directly. This is the same merge as
        // saveOrUpdate, but it never inserts and writes through the DAO without the instance lock.
        ChatMessageEntity entityTemp = getMessageByMsgId(entity.getMsgID());
        if (entityTemp != null) {
            entity.set_id(entityTemp.get_id());
            //类型20时保留新的创建时间
            if (entity.getCommType() != 20) {
                entity.setCreateTime(entityTemp.getCreateTime());
            }
            // Writes by the _id copied above, replacing every column with the incoming entity's
            // values.
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;
    }

    /***
     * 更新礼物数量
     * @param msgID
     * @param flowerNumber
     * @return
     */
    public boolean updateFlowerNumber(String msgID, int flowerNumber) {
        boolean suc = false;
        // Reads the row by msgID, sets only the flower count and writes the whole entity back;
        // false when no row has this msgID.
        ChatMessageEntity entityTemp = getMessageById(msgID);
        if (entityTemp != null) {
            entityTemp.setFlowerNumber(flowerNumber);
            chatMessageDao.update(entityTemp);
            suc = true;
        }
        return suc;
    }

    /***
     * 更新 fileName  本地文件路径
     * @param msgId
     * @param fileName
     * @return
     */

    public boolean updateLocalFileName(String msgId, String fileName) {
        boolean suc = false;
        // Changes only the local file name of the row found by msgID; false when none is found.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (null != entity) {
            entity.setLocalFileName(fileName);
            chatMessageDao.update(entity);
            suc = true;
        }

        return suc;
    }

    /***
     * 更新ack
     * @param msgID
     * @return
     */

    public boolean updateAck(String msgID, int ack) {
        boolean suc = false;
        // Read-modify-write by msgID; ackTime is set to the current wall-clock milliseconds
        // alongside the new ack value.
        ChatMessageEntity entityTemp = getMessageById(msgID);
        if (entityTemp != null) {
            entityTemp.setAck(ack);
            entityTemp.setAckTime(System.currentTimeMillis());
            //类型10的消息同时把状态置为6
            if (entityTemp.getCommType() == 10) {
                // For commType 10 the state is forced to 6 whatever ack value is passed, so
                // updateState is not needed afterwards.
                entityTemp.setState(6);
            }
            chatMessageDao.update(entityTemp);
            suc = true;
        }
        return suc;
    }

    /***
     * 获取该用户的所有红包消息
     * @param userId
     * @return
     */
    public List<ChatMessageEntity> getRedPacketList(String userId) {
        // Null or empty userId gives null, not an empty list.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // Both conditions passed to one where call are ANDed: commType 17 and ToUserid equal to
        // userId.
        queryBuilder.where(ChatMessageEntityDao.Properties.CommType.eq(17), (ChatMessageEntityDao.Properties.ToUserid.eq(userId)));
        // Newest first by _id.
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> dataList = null;
        try {
            // A failing query is logged and null returned; a query that matches nothing returns an
            // empty list, so callers see two different empty results.
            dataList = queryBuilder.list();
        } catch (Exception e) {
            ErrorLogger.logWithTag(LOG_CATEGORY, TAG + " getAllRedPacket:" + e.getLocalizedMessage());
        }
        return dataList;
    }

    /***
     * 获取当前用户所有的未领取红包
     * @param userId
     * @return
     */
    public List<ChatMessageEntity> getUnplayedRedPacketList(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // All three conditions are ANDed: commType 17, LocalFileName equal to "unplay", and
        // FromUserid equal to userId. This filters on the sender side, while getRedPacketList
        // filters on the recipient.
        queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.CommType.eq(17), (ChatMessageEntityDao.Properties.LocalFileName.eq("unplay"))),
                (ChatMessageEntityDao.Properties.FromUserid.eq(userId)));
        // Oldest first by _id, the reverse of getRedPacketList.
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> dataList = null;
        try {
            dataList = queryBuilder.list();
        } catch (Exception e) {
            ErrorLogger.logWithTag(LOG_CATEGORY, TAG + " getAllUnPlayRedPacket:" + e.getLocalizedMessage());
        }
        return dataList;
    }

    /**
     * 更新对象状态并且放置在前面
     *
     * @param msgId
     */
    public boolean updateStateAndReinsert(String msgId, int state) {
        boolean suc = false;
        // The entity is looked up by msgID; a missing row returns false with no change.
        ChatMessageEntity entityTemp = getMessageByMsgId(msgId);
        if (null != entityTemp) {
            // The state is set before the delete, so the 6-to-5 check below sees the passed-in
            // value.
            entityTemp.setState(state);
            // The old row is removed by its key before reinserting, so only one copy remains
            // afterwards.
            chatMessageDao.delete(entityTemp);
            // Example: passing state 6 stores 5; any other state is stored as given.
            if (entityTemp.getState() == 6) {
                entityTemp.setState(5);
            }
            // Clearing _id makes insertOrReplace insert a new row, and SQLite gives it a key above
            // the current largest _id, so the message moves to the end of _id-ordered lists.
            entityTemp.set_id(null);
            // Refreshing createTime also moves it to the end of createTime-ordered lists.
            entityTemp.setCreateTime(System.currentTimeMillis());
            chatMessageDao.insertOrReplace(entityTemp);
            suc = true;
        }
        return suc;
    }

    /***
     * 获取createTime
     * @param msgId
     * @return
     */
    public long getCreateTime(String msgId) {
        // Returns 0 when no row has this msgID, which callers cannot tell apart from a stored
        // createTime of 0.
        ChatMessageEntity entityTemp = getMessageById(msgId);
        if (null != entityTemp) {
            return entityTemp.getCreateTime();
        }
        return 0;
    }

    /**
     * 根据用户id获取所有图片
     *
     * @return
     */
    public LinkedList<ChatMessageEntity> getImageMessagesByUserid(String userid) {
        // The id is logged before validation, so empty ids are logged too.
        Logger.log(TAG, LOG_CATEGORY, "getImageChatMessageByUserid :" + userid);
        if (StringUtils2.isEmpty(userid)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
            // The whereOr and the where below are ANDed: the user must be sender or recipient, and
            // commType must be 1.
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userid));
            queryBuilder.where(
                    queryBuilder.and(ChatMessageEntityDao.Properties.CommType.eq(1), ChatMessageEntityDao.Properties.CommType.eq(1)));
            // Newest first by _id.
            queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> dataList = queryBuilder.list();
            // No match gives null rather than an empty list.
            if (CollectionUtils.isEmpty(dataList)) {
                return null;
            }
            return new LinkedList<>(dataList);
        } catch (Exception e) {
            // Any query exception is logged and null returned.
            ErrorLogger.log(TAG + " getImageChatMessageByUserid" + e.getMessage());
        }
        return null;
    }

    /**
     * 根据Id去查询消息
     *
     * @return 查询的信息
     */
    public ChatMessageEntity getMessageById(String msgId) {
        // Same lookup as getMessageByMsgId, including its duplicate-row deletion.
        return getMessageByMsgId(msgId);
    }

    /**
     * 根据消息id查询消息
     *
     * @return 查询的信息
     */
    public synchronized ChatMessageEntity getMessageByMsgId(String msgId) {
        // Null or empty msgId returns null without querying.
        if (StringUtils2.isEmpty(msgId)) {
            return null;
        }

        List<ChatMessageEntity> dataList;
        ChatMessageEntity messageEntity = null;
        // unique() throws DaoException when more than one row matches, which starts the recovery
        // in the catch; no match gives null.
        try {
            //查询后可能出现多条异常数据
            messageEntity = chatMessageDao.queryBuilder()
                    .where(ChatMessageEntityDao.Properties.MsgID.eq(msgId))
                    .build()
                    .unique();
        } catch (Exception e) {
            // Only DaoException is handled; any other exception leaves the result null.
            if (e instanceof DaoException) {
                // Reloads every row with this msgID, oldest _id first.
                dataList = chatMessageDao.queryBuilder()
                        .where(ChatMessageEntityDao.Properties.MsgID.eq(msgId))
                        .orderAsc(ChatMessageEntityDao.Properties._id)
                        .build().list();
                if (CollectionUtils.isNotEmpty(dataList)) {
                    // With more than one row, only the lowest-_id row is deleted and the
                    // highest-_id row returned. Example: rows 4, 9 and 12 share a msgID, so 4 is
                    // deleted, 12 returned and 9 stays. With one row or none, the result stays
                    // null.
                    if (dataList.size() > 1) {
                        ErrorLogger.logWithTag("DBDAO", TAG + " getMessageByMsgId 异常数据:" + dataList.size() + "条->{"
                                + msgId + "},error:" + e.getLocalizedMessage());
                        chatMessageDao.deleteByKey(dataList.get(0).get_id());
                        messageEntity = dataList.get(dataList.size() - 1);
                    }
                }
            }
        }

        return messageEntity;
    }

    /**
     * 根据房间id查询一条信息
     *
     * @param roomID
     * @return
     */
    public ChatMessageEntity getMessageByRoomId(String roomID) {
        // Null or empty roomID returns null without querying.
        if (StringUtils2.isEmpty(roomID)) {
            return null;
        }
        ChatMessageEntity messageEntity = null;
        List<ChatMessageEntity> dataList;
        try {
            // orderDesc with limit(1) yields at most one row; an empty room gives null.
            messageEntity = chatMessageDao.queryBuilder()
                    .where(ChatMessageEntityDao.Properties.RoomID.eq(roomID))
                    .orderDesc(ChatMessageEntityDao.Properties._id).limit(1)
                    .unique();
        } catch (Exception e) {
            // A room holds many messages: the lookup gives its newest (highest _id) and deletes
            // none. Failing that, the same handling as getMessageByMsgId.
            if (e instanceof DaoException) {
                dataList = chatMessageDao.queryBuilder()
                        .where(ChatMessageEntityDao.Properties.RoomID.eq(roomID))
                        .orderAsc(ChatMessageEntityDao.Properties._id)
                        .build().list();
                if (CollectionUtils.isNotEmpty(dataList)) {
                    if (dataList.size() > 1) {
                        ErrorLogger.log(TAG + " getMessageByRoomId 异常数据:" + dataList.size() + "条->{"
                                + roomID + "},error:" + e.getLocalizedMessage());
                        // In this branch the room's lowest-_id row is deleted from the table and
                        // its highest-_id row returned.
                        chatMessageDao.deleteByKey(dataList.get(0).get_id());
                        messageEntity = dataList.get(dataList.size() - 1);
                    }
                }
            }
        }
        return messageEntity;
    }

    /**
     * 根据RoomID查询消息数量
     *
     * @param roomId
     * @return
     */
    public long countMessagesByRoomId(String roomId) {
        if (CollectionUtils.isEmpty(roomId)) {
            return 0;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        // Loads every row of the room only to log body and type. The returned count comes from the
        // separate COUNT query below.
        List<ChatMessageEntity> entities = chatMessageDao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.RoomID.eq(roomId))
                .list();
        for (ChatMessageEntity entity : entities) {
            Logger.log("ChatMessageDBDao", "ChatModuleManager", "body:" + entity.getBody() + "，type:" + entity.getCommType());
        }
        Logger.log("ChatMessageDBDao", "ChatModuleManager", "list size:" + entities.size());
        // The room condition is added to the builder created earlier, then a SELECT COUNT runs
        // with it.
        return queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).count();
    }

    /**
     * 根据用户id获取该用户发来的类型不为3的消息列表
     *
     * @return
     */
    public LinkedList<ChatMessageEntity> getNotCallMessagesByUserid(String userid) {
        Logger.log(TAG, LOG_CATEGORY, "getNotCallChatMessageByUserid :" + userid);

        // No empty check here. The two conditions are ANDed: sent by userid and commType other
        // than 3.
        List<ChatMessageEntity> dataList = chatMessageDao.queryBuilder().where(ChatMessageEntityDao.Properties.FromUserid.eq(userid), ChatMessageEntityDao.Properties.CommType.notEq(3)).list();
        // Logs each _id, then returns the rows; no match gives null.
        if (dataList != null && dataList.size() > 0) {
            for (ChatMessageEntity entity : dataList) {
                Logger.log(TAG, "ID:" + entity.get_id());
            }
            return new LinkedList<>(dataList);
        }
        return null;
    }

    /**
     * 标记为已经读取
     *
     * @param msgId
     */
    public void markRealRead(String msgId) {
        // Sets RealRead to 1 on the row found by msgID; a missing row is ignored silently.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (null != entity) {
            entity.setRealRead(1);
            chatMessageDao.update(entity);
        }
    }


    /***
     * 将24小时前发给该用户且未确认的类型10发送消息状态置为6
     */
    public void markStaleSendingMessages(String userId) {
        // 60*60*1000*24 is 86,400,000 ms and fits in an int before it is subtracted from the long.
        // Example: now 100,000,000 gives a cutoff of 13,600,000.
        long timeBefore24Hours = System.currentTimeMillis() - (60 * 60 * 1000 * 24);
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // All six conditions are ANDed: commType 10, state not yet 6, sent by this side, ack still
        // 0, addressed to userId, and created at or before the cutoff.
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.CommType.eq(10),
                ChatMessageEntityDao.Properties.State.notEq(6),
                ChatMessageEntityDao.Properties.MsgSendType.eq("send"),
                ChatMessageEntityDao.Properties.Ack.eq(0),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId),
                ChatMessageEntityDao.Properties.CreateTime.le(timeBefore24Hours)));

        List<ChatMessageEntity> datas = queryBuilder.list();
        if (ListUtils.isNotEmpty(datas)) {
            for (ChatMessageEntity messageEntity : datas) {
                // Marks each match with state 6 in memory; the single updateInTx below writes them
                // together in one transaction.
                messageEntity.setState(6);
            }
            chatMessageDao.updateInTx(datas);
        }

    }

    /***
     * 判断msgId对应的消息是否存在
     * @param msgId
     * @return
     */
    public boolean hasMessage(String msgId) {
        // True when a row exists. It goes through getMessageByMsgId, so a check can also delete a
        // duplicate row.
        return getMessageByMsgId(msgId) == null ? false : true;
    }

    /***
     * 删除原来的消息，重新插入更新时间，且移动到最前
     * @param msgId
     */
    public void moveMessageToTop(String msgId) {
        // The whole move is wrapped; any exception is swallowed without logging.
        try {
            ChatMessageEntity entityTemp = getMessageById(msgId);
            if (null == entityTemp) {
                return;
            }
            // The row is deleted first, then reinserted with a cleared _id and a new createTime,
            // so it lands at the end of both _id and createTime order.
            chatMessageDao.delete(entityTemp);
            entityTemp.set_id(null);
            entityTemp.setCreateTime(System.currentTimeMillis());
            // State 6 is stored as 5; other states are kept.
            if (entityTemp.getState() == 6) {
                entityTemp.setState(5);
            }
            chatMessageDao.insertOrReplace(entityTemp);
        } catch (Exception e) {

        }
    }

    /**
     * 将该用户发来的状态为5的消息置为6
     * (排除类型2、9)
     *
     * @param fromUserId
     */
    public void markFromUserExpired(String fromUserId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // The and() conditions and the where call below are ANDed: state 5, commType other than 2
        // and 9, and sent by fromUserId.
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                ChatMessageEntityDao.Properties.CommType.notEq(9)));
        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId));
        List<ChatMessageEntity> datas = queryBuilder.list();
        if (ListUtils.isNotEmpty(datas)) {
            for (ChatMessageEntity messageEntity : datas) {
                // Each match goes from 5 to 6 in memory, then one updateInTx writes them all.
                messageEntity.setState(6);
            }
            chatMessageDao.updateInTx(datas);
        }
    }

    /**
     * Sets retractTime on the row found by msgID and writes it back; false when no row has that
     * msgID.
     */
    public boolean updateRetractTime(String msgId, long retractTime) {
        boolean suc = false;
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (null != entity) {
            entity.setRetractTime(retractTime);
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;

    }

    /***
     * 将发给该用户的符合条件的消息ack标记为1
     *
     * @param fromUserId
     */
    public void updateFriendAck(String fromUserId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        try {
            // The two where calls are ANDed. Rows go to fromUserId, exclude commType 2, 9 and 10
            // and states 0, 1 and 4, and have ack not yet 1.
            List<ChatMessageEntity> datas = queryBuilder
                    .where(ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId))
                    .where(
                            ChatMessageEntityDao.Properties.CommType.notEq(2),
                            ChatMessageEntityDao.Properties.CommType.notEq(9),
                            ChatMessageEntityDao.Properties.CommType.notEq(10),
                            ChatMessageEntityDao.Properties.State.notEq(0),
                            ChatMessageEntityDao.Properties.State.notEq(1),
                            ChatMessageEntityDao.Properties.State.notEq(4),
                            ChatMessageEntityDao.Properties.Ack.notEq(1))
                    .list();
            // An empty result writes nothing; otherwise every match gets ack 1 in one transaction.
            if (CollectionUtils.isNotEmpty(datas)) {
                for (ChatMessageEntity messageEntity : datas) {
                    messageEntity.setAck(1);
                }
                chatMessageDao.updateInTx(datas);
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            ErrorLogger.logWithTag(LOG_CATEGORY, TAG + " updateFriendAck" + e.getLocalizedMessage());
        }
    }

    /***
     * 更新 fileName  本地文件路径
     * @param msgId
     * @param fileName
     * @return
     */
    public boolean updateLocalFileNameById(String msgId, String fileName) {
        boolean suc = false;
        // getMessageById delegates to getMessageByMsgId, so this behaves exactly like
        // updateLocalFileName.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setLocalFileName(fileName);
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;
    }

    /***
     * 更新状态
     * @param msgId
     * @param state
     * @return
     */
    public boolean updateState(String msgId, int state) {
        boolean suc = false;
        // Changes state in place; unlike updateStateAndReinsert the row keeps its _id and
        // createTime.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (null != entity) {
            entity.setState(state);
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;
    }

    /**
     * 更新长度和状态
     */
    public boolean updateFileLengthAndState(String msgId, int state, long fileSize) {
        boolean success = false;
        // Sets file length and state together in one write; false when no row has this msgID.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setFileLength(fileSize);
            entity.setState(state);
            chatMessageDao.update(entity);
            success = true;
        }
        return success;
    }

    /***
     * 更新消息类型
     * @param msgId
     * @param commType
     * @return
     */
    public boolean updateCommType(String msgId, int commType) {
        boolean suc = false;
        // Overwrites commType in place; later type-filtered queries see the message under its new
        // type.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (null != entity) {
            entity.setCommType(commType);
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;
    }

    /***
     * 删除数据库消息
     * @param msgId
     */
    public boolean deleteByMsgId(String msgId) {
        // Deletes every row with this msgID, duplicates included, and returns true whether or not
        // anything matched.
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        queryBuilder.where(ChatMessageEntityDao.Properties.MsgID.eq(msgId));
        DeleteQuery<ChatMessageEntity> deleteQuery = queryBuilder.buildDelete();
        // Entities loaded earlier are not detached from greenDAO's identity scope by this delete.
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }


    /**
     * 删除数据库中的消息
     */
    public boolean deleteByRoomId(String roomId) {
        // An empty roomId returns false and deletes nothing.
        if (StringUtils2.isEmpty(roomId)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // Deletes every row of the room.
        queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).orderDesc(ChatMessageEntityDao.Properties._id);
        DeleteQuery<ChatMessageEntity> deleteQuery = queryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Deletes every row whose msgID differs from the one given. Rows whose msgID is NULL are kept,
     * since an SQL comparison with NULL is never true.
     */
    public void deleteAllExceptMsgId(String msgId) {
        // An empty msgId returns without deleting, so an empty argument cannot clear the table.
        if (StringUtils2.isEmpty(msgId)) {
            return;
        }
        QueryBuilder<ChatMessageEntity> chatMessageEntityQueryBuilder = chatMessageDao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.MsgID.notEq(msgId));
        DeleteQuery<ChatMessageEntity> deleteQuery = chatMessageEntityQueryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据房间id 更改该房间下所有消息状态
     */
    public boolean updateRoomMessageState(String roomId, int state) {
        if (StringUtils2.isEmpty(roomId)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        try {
            // Only rows not already in the target state are loaded, so rows already at that state
            // are not rewritten.
            List<ChatMessageEntity> datas = queryBuilder
                    .where(ChatMessageEntityDao.Properties.RoomID.eq(roomId))
                    .where(ChatMessageEntityDao.Properties.State.notEq(state))
                    .list();
            // Each body is logged while its state is set; the matches are then written in one
            // transaction.
            if (CollectionUtils.isNotEmpty(datas)) {
                for (ChatMessageEntity messageEntity : datas) {
                    Logger.log(TAG, "body:" + messageEntity.getBody());
                    messageEntity.setState(state);
                }
                chatMessageDao.updateInTx(datas);
            }
        } catch (Exception e) {
            ErrorLogger.logWithTag("数据库", TAG + " updataRoomMessageState" + e.getLocalizedMessage());
            // Returns false only on an empty roomId or an exception; true otherwise, even when no
            // row changed.
            return false;
        }
        return true;
    }

    /**
     * 根据用户id 更改发给该用户的消息的ack
     */
    public void updateAckForFriend(String fromUserId, int ack) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        try {
            long startTime = System.currentTimeMillis();
            // Rows addressed to fromUserId, excluding commType 2, 9 and 10 and state 4, get the
            // given ack. Unlike updateFriendAck, states 0 and 1 and rows whose ack already matches
            // are included.
            List<ChatMessageEntity> datas = queryBuilder
                    .where(ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId))
                    .where(
                            ChatMessageEntityDao.Properties.CommType.notEq(2),
                            ChatMessageEntityDao.Properties.CommType.notEq(9),
                            ChatMessageEntityDao.Properties.CommType.notEq(10),
                            ChatMessageEntityDao.Properties.State.notEq(4))
                    .list();
            if (CollectionUtils.isNotEmpty(datas)) {
                for (ChatMessageEntity messageEntity : datas) {
                    messageEntity.setAck(ack);
                }
                long endTime = System.currentTimeMillis();
                chatMessageDao.updateInTx(datas);
            }
        } catch (Exception e) {
            // Failures are only logged; there is no return value to signal them.
            ErrorLogger.logWithTag(LOG_CATEGORY, TAG + " updateFriendAck" + e.getLocalizedMessage());
        }
    }

    /***
     * 修改Body
     * @param msgId
     * @return
     */
    public boolean updateBody(String msgId, String body) {
        boolean suc = false;
        // Replaces the body of the row found by msgID; false when none is found.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setBody(body);
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;

    }

    /***
     * 修改礼物取消状态
     * @param msgId
     * @return
     */
    public boolean updateGiftCancelled(String msgId, String cancled) {
        boolean suc = false;
        // Stores the string as given in the gift-cancelled column.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setGiftCancled(cancled);
            chatMessageDao.update(entity);
            suc = true;
        }
        return suc;
    }

    /**
     * 更新状态和locFileName
     */
    public boolean updateLocalFileNameAndState(String msgId, int state, String locFileName) {
        boolean success = false;
        // Sets local file name and state in one write.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setLocalFileName(locFileName);
            entity.setState(state);
            chatMessageDao.update(entity);
            success = true;
        }
        return success;
    }

    /**
     * 根据_id获取之前的消息
     *
     * @param userId
     * @param searchLongId
     * @param limitNum
     * @param hasServerId  为true时只查询serverId为空的消息
     * @return
     */
    public LinkedList<ChatMessageEntity> getBeforeMessagesById(String userId, long searchLongId, int limitNum, boolean hasServerId) {
        Logger.log(TAG, LOG_CATEGORY, "新下拉 getChatMessageBeforeList :" + userId + ",lastId:" + searchLongId);

        Logger.log("ChatMessageDBDao", "消息排序", "getChatMessageBeforeListById searchLongId:" + searchLongId);
        // Both log lines run before this check, so empty ids are logged too.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
            // The whereOr is ANDed with the and() below: the user is sender or recipient, RoomID
            // is the empty string, and _id is strictly below searchLongId.
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            queryBuilder.where(queryBuilder.and(
                    ChatMessageEntityDao.Properties.RoomID.eq(""),
                    ChatMessageEntityDao.Properties._id.lt(searchLongId)
            ));
            // When true, a further ANDed clause keeps only rows whose ServerId is empty or NULL.
            if (hasServerId) {
                queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
            }
            queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
            // Takes the limitNum highest _ids below the anchor, newest first.
            queryBuilder.limit(limitNum);
            List<ChatMessageEntity> dataList = queryBuilder.list();
            if (CollectionUtils.isEmpty(dataList)) {
                return null;
            }
            // Reversed so callers get oldest first. Example: anchor 100, limit 3 reads 99, 98, 97
            // and returns 97, 98, 99.
            Collections.reverse(dataList);
            LinkedList<ChatMessageEntity> entityList = new LinkedList<>(dataList);

            return entityList;
        } catch (Exception e) {
            Logger.log(TAG, LOG_CATEGORY, "");
            // Any query failure is logged and null returned, as it is for an empty result.
            ErrorLogger.logWithTag(LOG_CATEGORY, "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * 对用户的消息标记实际已读
     *
     * @param useid
     */
    public void markRealReadForUser(String useid, boolean serviceIdIsEmpty) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // The conditions are ANDed: RealRead not yet 1, commType 2, 9 or 10, sent by useid, and
        // optionally no ServerId.
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.RealRead.notEq(1),
                queryBuilder.or(ChatMessageEntityDao.Properties.CommType.eq(2),
                        ChatMessageEntityDao.Properties.CommType.eq(9),
                        ChatMessageEntityDao.Properties.CommType.eq(10))
        ));
        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(useid));
        if (serviceIdIsEmpty) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> datas = queryBuilder.list();
        if (ListUtils.isNotEmpty(datas)) {
            for (ChatMessageEntity messageEntity : datas) {
                // Each match gets RealRead 1 in memory; one updateInTx writes them all.
                messageEntity.setRealRead(1);
            }
            chatMessageDao.updateInTx(datas);
        }
    }

    /**
     * 更新长度 和状态 重新存储在数据库
     */
    public boolean updateFileLengthAndResave(String msgId, int state, long fileSize) {
        boolean success = false;
        // Same delete-and-reinsert as updateStateAndReinsert, but it also stores the file length.
        // Example: passing state 6 stores 5, and the row gets a new _id and createTime.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setFileLength(fileSize);
            entity.setState(state);
            chatMessageDao.delete(entity);
            if (entity.getState() == 6) {
                entity.setState(5);
            }
            entity.set_id(null);
            entity.setCreateTime(System.currentTimeMillis());
            chatMessageDao.insertOrReplace(entity);
            success = true;
        }
        return success;
    }

    /***
     * 根据userid删除列表消息
     * @param userId
     */
    public boolean deleteAllByUserid(String userId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        // Deletes every row where the user is sender or recipient, in any room, and always returns
        // true.
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));

        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

        return true;
    }

    /**
     * 删除房间指定范围消息
     *
     * @param RoomID
     * @return
     */
    public boolean deleteRoomMessagesRange(String RoomID, int offset, int limit) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // Newest first, skipping offset rows and deleting the next limit rows in one transaction.
        // Example: a room of 30 rows with offset 10 and limit 5 loses its 11th to 15th newest.
        queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(RoomID))
                .orderDesc(ChatMessageEntityDao.Properties._id)
                .offset(offset)
                .limit(limit);
        chatMessageDao.deleteInTx(queryBuilder.list());

        // Both queries that follow only reload the room to log its remaining size and rows.
        Logger.log("ChatMessageDBDao", "ChatModuleManager", "========删除完之后再查询数据:," + chatMessageDao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.RoomID.eq(RoomID))
                .list().size());
        List<ChatMessageEntity> entities = chatMessageDao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.RoomID.eq(RoomID))
                .list();
        for (ChatMessageEntity entity : entities) {
            Logger.log("ChatMessageDBDao", "ChatModuleManager", "删除 body:" + entity.getBody() + "，type:" + entity.getCommType());
        }
        return true;
    }

    /**
     * 根据用户id获取未读消息
     *
     * @param userid
     * @param hasServerId 为true时只查询serverId为空的消息
     * @return
     */
    public LinkedList<ChatMessageEntity> getNewChatMessageByUserid(String userid, boolean hasServerId) {
        Logger.log(TAG, LOG_CATEGORY, "getNewChatMessageByUserid :" + userid);

        if (StringUtils2.isEmpty(userid)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // The whereOr and the where below are ANDed: state 5, or state 0 with commType 2, and sent
        // by userid.
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.State.eq(5), queryBuilder.and(ChatMessageEntityDao.Properties.State.eq(0),
                ChatMessageEntityDao.Properties.CommType.eq(2)));
        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(userid));
        // When true, only rows with empty or NULL ServerId are kept.
        if (hasServerId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> dataList = queryBuilder.list();
        // No match gives null rather than an empty list.
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }

        return new LinkedList<>(dataList);
    }


    /**
     * 获取属于该好友的最小消息id
     *
     * @param userId
     * @return
     */
    public int getMinMessageId(String userId, String minUid) {
        if (StringUtils2.isEmpty(userId)) {
            return 0;
        }

        Logger.log("ChatMessageDBDao", "数据库", "getMessageByMsgMinId :" + userId);
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        // The user may be sender or recipient; rooms are not filtered, and the lowest _id comes
        // first.
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> minList = queryBuilder.list();
        if (minList != null && minList.size() > 0) {
            //取数据最小值
            String s = String.valueOf(minList.get(0).get_id());
            return Integer.parseInt(s);

        }
        return 0;
    }


    /**
     * 更新游戏的状态
     */
    public void updateGameState(String msgId, int state) {
        // Sets the game state on the row found by msgID; a missing row is ignored silently.
        ChatMessageEntity entity = getMessageById(msgId);
        if (null != entity) {
            entity.setGameState(state);
            chatMessageDao.update(entity);
        }
    }

    /**
     * 根据_id获取之后的消息
     *
     * @param userId
     * @param searchLongId
     * @param limitNum
     * @param hasServerId  为true时只查询serverId为空的消息
     * @return
     */
    public LinkedList<ChatMessageEntity> getAfterMessagesById(String userId, long searchLongId, int limitNum, boolean hasServerId) {
        Logger.log(TAG, LOG_CATEGORY, "新上拉 getChatMessageBeforeList :" + userId + ",lastId:" + searchLongId);
        Logger.log("ChatMessageDBDao", "消息排序", "getChatMessageAfterListById searchLongId:" + searchLongId);

        // An empty userId returns null. This method has no try/catch, so query exceptions reach
        // the caller.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // ANDed conditions: the user is sender or recipient, RoomID is empty, and _id is strictly
        // above searchLongId.
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties._id.gt(searchLongId)));
        if (hasServerId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // Ascending from the anchor, so no reversal is needed. Example: anchor 100, limit 3
        // returns 101, 102, 103.
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties._id).limit(limitNum);
        List<ChatMessageEntity> dataList = queryBuilder.list();
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }
        return new LinkedList<>(dataList);
    }

    /**
     * 获取属于该好友的未读消息数量
     *
     * @param userId
     * @param hasServerId 为true时只统计serverId为空的消息
     * @return
     */
    public int countUnreadMessages(String userId, boolean hasServerId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        // Two kinds of unread are ORed. Types other than 2, 9 and 10 count while their state is 5;
        // types 2, 9 and 10 count while RealRead is not 1. Example: a type 7 row in state 5
        // counts, and a type 2 row counts in any state until RealRead is 1.
        queryBuilder.whereOr(queryBuilder.and(ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                ChatMessageEntityDao.Properties.CommType.notEq(9),
                ChatMessageEntityDao.Properties.CommType.notEq(10)),
                queryBuilder.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                        queryBuilder.or(ChatMessageEntityDao.Properties.CommType.eq(2),
                                ChatMessageEntityDao.Properties.CommType.eq(9),
                                ChatMessageEntityDao.Properties.CommType.eq(10))
                ));
        // Both kinds must be sent by userId; hasServerId can further restrict them to rows with no
        // ServerId.
        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId));
        if (hasServerId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // COUNT returns a long and is narrowed to int.
        return (int) queryBuilder.count();
    }

    /**
     * 获取users消息,根据_id倒序并加入offset
     *
     * @param userid
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagesPage(String userid, String otherUserId, int offset, int limitNum) {
        String limitOffset = "SELECT * from " + TABLE_NAME + " where fromUserid='" + userid + "' or toUserid='" + otherUserId + "' order by _id desc limit " + offset + "," + limitNum;
        Logger.log(TAG, LOG_CATEGORY, "getMessageArray :" + userid);
        List<ChatMessageEntity> dataList;
        // Either id empty returns null.
        if (StringUtils2.isEmpty(userid)) {
            return null;
        }
        if (StringUtils2.isEmpty(otherUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // userid is matched as sender and otherUserId as recipient, ORed. The page is newest first
        // by _id. Example: offset 20 and limit 20 return the 21st to 40th newest rows.
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userid), ChatMessageEntityDao.Properties.ToUserid.eq(otherUserId));
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
        queryBuilder.offset(offset).limit(limitNum);
        dataList = queryBuilder.list();

        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }
        return new LinkedList<>(dataList);
    }

    /**
     * 根据创建时间获取之前的消息
     *
     * @param userId
     * @param searchLong
     * @param limitNum
     * @param hasServerId 为true时只查询serverId为空的消息
     * @return
     */
    public LinkedList<ChatMessageEntity> getBeforeMessagesByCreateTime(String userId, long searchLong, int limitNum, boolean hasServerId) {
        Logger.log(TAG, LOG_CATEGORY, "下拉 getChatMessageBeforeList :" + userId);
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        // ANDed conditions: the user is sender or recipient, RoomID is empty, and createTime is
        // strictly before searchLong.
        queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CreateTime.lt(searchLong)));
        if (hasServerId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // Takes the limitNum latest createTimes before the anchor, newest first.
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties.CreateTime).limit(limitNum);
        List<ChatMessageEntity> dataList = queryBuilder.list();
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }
        // Reversed so the oldest of the page comes first.
        Collections.reverse(dataList);
        return new LinkedList<>(dataList);
    }

    /**
     * Returns the ten latest conversation rows by createTime, leaving out commType 8 and 20. They
     * are reversed so the oldest of the ten comes first; an empty userid or no rows gives null.
     */
    public LinkedList<ChatMessageEntity> getRecentMessagesByUserid(String userid, boolean hasServiceId) {
        if (StringUtils2.isEmpty(userid)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userid), ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CommType.notEq(8),
                ChatMessageEntityDao.Properties.CommType.notEq(20)));
        if (hasServiceId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties.CreateTime).limit(10);
        List<ChatMessageEntity> dataList = queryBuilder.list();
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }
        Collections.reverse(dataList);
        return new LinkedList<>(dataList);
    }

    /**
     * 根据创建时间获取之后的消息
     *
     * @param userId
     * @param searchLong
     * @param limitNum
     * @param hasServerId 为true时只查询serverId为空的消息
     * @return
     */
    public LinkedList<ChatMessageEntity> getAfterMessagesByCreateTime(String userId, long searchLong, int limitNum, boolean hasServerId) {

        Logger.log(TAG, LOG_CATEGORY, "上拉 getChatMessageAfterList :" + userId);

        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // ANDed conditions: the user is sender or recipient, RoomID is empty, and createTime is
        // strictly after searchLong.
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.RoomID.eq(""), ChatMessageEntityDao.Properties.CreateTime.gt(searchLong)));
        if (hasServerId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // Ascending from the anchor, limited to limitNum and not reversed.
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties.CreateTime).limit(limitNum);
        List<ChatMessageEntity> dataList = queryBuilder.list();
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }

        LinkedList<ChatMessageEntity> entityList = new LinkedList<>(dataList);

        return entityList;
    }


    /**
     * 根据content搜索消息 不区分谁发的
     *
     * @param userid
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagesByBodyLike(String userid, String bodyLike, boolean hasServiceId) {
        Logger.log(TAG, LOG_CATEGORY, "getMsgCountByField:" + userid);
        // Wrapping in % makes LIKE match the text anywhere in the body. Any % or _ inside bodyLike
        // also acts as a wildcard, and a null bodyLike becomes the pattern "%null%".
        String body = "%" + bodyLike + "%";

        if (StringUtils2.isEmpty(userid)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userid), ChatMessageEntityDao.Properties.ToUserid.eq(userid));

        // Only conversation rows (empty RoomID) of commType 7 whose body matches are kept. The
        // user may be sender or recipient.
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CommType.eq(7),
                ChatMessageEntityDao.Properties.Body.like(body)));
        if (hasServiceId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // Newest createTime first, with no limit.
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties.CreateTime);

        List<ChatMessageEntity> dataList = queryBuilder.list();

        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }

        return new LinkedList<>(dataList);
    }


    /**
     * 获取该用户发来的状态为5的消息msgId列表
     *
     * @param userId
     * @return
     */
    public List<String> getMsgIdsByUserid(String userId, boolean hasServiceId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();

        // ANDed conditions: state 5, none of commTypes 2, 9, 10, 20, 3 and 8, and sent by userId.
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                ChatMessageEntityDao.Properties.CommType.notEq(9),
                ChatMessageEntityDao.Properties.CommType.notEq(10),
                ChatMessageEntityDao.Properties.CommType.notEq(20),
                ChatMessageEntityDao.Properties.CommType.notEq(3),
                ChatMessageEntityDao.Properties.CommType.notEq(8)));

        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId));
        if (hasServiceId) {
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> datas = queryBuilder.list();
        // An empty result yields an empty list, never null.
        List<String> msgIds = new ArrayList<>();
        if (ListUtils.isNotEmpty(datas)) {
            for (ChatMessageEntity entity : datas) {
                msgIds.add(entity.getMsgID());
            }
        }
        return msgIds;
    }

    /**
     * 判断该用户的消息数量(不含类型20)是否超过limit
     *
     * @param userId
     * @param limit
     * @return
     */
    public boolean hasMoreMessages(String userId, int limit) {
        QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
        // The two where calls are ANDed: commType other than 20, and the user as sender or
        // recipient.
        queryBuilder.where(ChatMessageEntityDao.Properties.CommType.notEq(20));
        queryBuilder.where(queryBuilder.or(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId)));
        // Strictly greater. Example: limit 50 with exactly 50 matching rows gives false, and 51
        // gives true.
        return queryBuilder.count() > limit;
    }

    /**
     * 获取该用户在time之后发来的消息
     *
     * @param UserId
     * @param time
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagesAfterTime(String UserId,
                                                              long time,
                                                              boolean isCmd) {
        if (StringUtils2.isEmpty(UserId)) {
            return null;
        }
        LinkedList<ChatMessageEntity> list = null;
        try {
            QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
            // The three where calls are ANDed: sent by UserId, RoomID empty, and createTime
            // strictly after time. Results are ordered newest _id first.
            queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(UserId));
            queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            queryBuilder.where(ChatMessageEntityDao.Properties.CreateTime.gt(time));
            queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> dataList = queryBuilder.list();
            // No match gives an empty list; only an empty UserId or an exception gives null.
            list = new LinkedList<>(dataList);
        } catch (Exception e) {
            return null;
        }
        return list;
    }

    /***
     * 更新所有消息
     * @param datas
     * @return
     */
    public synchronized boolean updateMessages(List<ChatMessageEntity> datas) {
        // A null or empty list returns false without writing.
        if (ListUtils.isEmpty(datas)) {
            return false;
        }
        // All entities are written by their _id in one transaction.
        chatMessageDao.updateInTx(datas);
        return true;
    }

    /**
     * 根据serverId获取之前的消息
     *
     * @param userId
     * @param serverId
     * @param limitNum
     * @return
     */
    public LinkedList<ChatMessageEntity> getBeforeMessagesByServerId(String userId, String serverId, int limitNum) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> queryBuilder = chatMessageDao.queryBuilder();
            // ANDed conditions: the user is sender or recipient, ServerId is not empty, RoomID is
            // empty, and ServerId is below the anchor.
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            queryBuilder.where(ChatMessageEntityDao.Properties.ServerId.notEq(""));
            queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            queryBuilder.where(ChatMessageEntityDao.Properties.ServerId.lt(serverId));
            // Both the filter and the ordering compare ServerId as text. The limitNum largest
            // values below the anchor are read, then reversed to ascending.
            queryBuilder.orderDesc(ChatMessageEntityDao.Properties.ServerId).limit(limitNum);
            List<ChatMessageEntity> dataList = queryBuilder.list();
            if (CollectionUtils.isEmpty(dataList)) {
                return null;
            }
            Collections.reverse(dataList);
            return new LinkedList<>(dataList);
        } catch (Exception e) {
            Logger.log(TAG, LOG_CATEGORY, "");
            // Query failures are logged and null returned, the same as for no rows.
            ErrorLogger.logWithTag(LOG_CATEGORY, "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

}
