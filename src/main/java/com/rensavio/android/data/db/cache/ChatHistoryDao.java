package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

/**
 * Chat-room message history of the signed-in user (tab_room_message): one row per room message
 * id that was handled, so it is not handled twice.
 */
public class ChatHistoryDao extends BaseDao<RoomMessageEntity> {

    private static final String TAG = "ChatHistoryDao";
    private static volatile ChatHistoryDao instance;
    private final RoomMessageEntityDao roomMessageEntityDao;

    private ChatHistoryDao(String dbName) {
        super(dbName);
        roomMessageEntityDao = DaoManager.getInstance().getRoomMessageEntityDao();
    }

    public static ChatHistoryDao getInstance() {
        if (instance == null) {
            synchronized (ChatHistoryDao.class) {
                if (instance == null) {
                    instance = new ChatHistoryDao(UserManager.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    /** Drops the instance, so the next getInstance() opens the current user's database. */
    @Override
    public void createTables() {
        instance = null;
    }

    /** The row stored for msgId, or null when there is none. */
    public synchronized RoomMessageEntity queryByMsgId(String msgId) {
        if (msgId == null) {
            return null;
        }
        try {
            List<RoomMessageEntity> list = roomMessageEntityDao.queryBuilder()
                    .where(RoomMessageEntityDao.Properties.MsgId.eq(msgId))
                    .limit(1).list();
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            ErrorLogger.logWithTag(TAG, "queryByMsgId " + msgId + ": " + e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public synchronized long insert(RoomMessageEntity entity) {
        if (entity == null) {
            return -1;
        }
        try {
            return roomMessageEntityDao.insert(entity);
        } catch (Exception e) {
            ErrorLogger.logWithTag(TAG, "insert: " + e.getLocalizedMessage());
            return -1;
        }
    }
}
