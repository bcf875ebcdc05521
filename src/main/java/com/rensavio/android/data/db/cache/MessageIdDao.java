/*
 * Records message ids that have been seen, behind a singleton built with the user id current on
 * first use. saveMessageId adds an id, and existsMessageId reports whether any row holds it.
 * createTables drops the singleton so the next getInstance builds a fresh one.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageIdEntityDao;
import com.rensavio.android.data.db.table.entity.MessageIdEntity;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class MessageIdDao extends BaseDao<MessageIdEntity> {

    private MessageIdEntityDao messageIdEntityDao;
    private static volatile MessageIdDao instance;

    private MessageIdDao(String tableName) {
        super(tableName);
        messageIdEntityDao = DaoManager.getInstance().getMessageIdEntityDao();
    }

    /**
     * Double-checked locking on the volatile field creates one instance until createTables resets
     * it.
     */
    public static MessageIdDao getInstance() {
        if (instance == null) {
            synchronized (MessageIdDao.class) {
                if (instance == null) {
                    instance = new MessageIdDao(UserManager.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    @Override
    public void createTables() {
        instance = null;
    }


    public synchronized void saveMessageId(String msgID) {
        // Each call saves a new entity without checking for an existing row; exceptions are
        // logged, not rethrown.
        MessageIdEntity messageIdEntity = new MessageIdEntity();
        messageIdEntity.setMessageid(msgID);
        try {
            save(messageIdEntity);
        } catch (Exception e) {
            ErrorLogger.log("" + e.getLocalizedMessage());
        }
    }


    public synchronized boolean existsMessageId(String msgID) {
        MessageIdEntity targetEntity = null;
        try {
            List<MessageIdEntity> list = messageIdEntityDao.queryBuilder()
                    .where(MessageIdEntityDao.Properties.Messageid.eq(msgID))
                    .build().forCurrentThread()
                    .list();
            if (ListUtils.isNotEmpty(list)) {
                targetEntity = list.get(0);
            }
        } catch (Exception e) {
            ErrorLogger.log("" + e.getLocalizedMessage());
        }
        // A failed query is logged and gives false, the same as an id never saved.
        return targetEntity != null ? true : false;
    }


}
