/*
 * Tracks message ids in a counting table. insertMessage adds a row for an id, and
 * existsByMessageId asks whether one is stored. Both lookups go through findByMessageId, which
 * expects one row per id.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 消息计数数据库操作类
 */
public class MessageCountDao extends BaseDao<MessageCountEntity> {

    public static final String TABLE_NAME = "tab_message_count";
    private MessageCountEntityDao messageCountEntityDao;

    public MessageCountDao(String tableName) {
        super(tableName);
        messageCountEntityDao = DaoManager.getInstance().getMessageCountEntityDao();
    }

    /**
     * Null for an empty id, no match or a non-greenDAO exception. Example: rows _id 4 and 9 with
     * one message id make unique() throw; row 4 is deleted and row 9 returned.
     */
    public synchronized MessageCountEntity findByMessageId(String messageId) {
        if (StringUtils2.isEmpty(messageId)) {
            return null;
        }

        MessageCountEntity entity = null;
        try {
            entity = messageCountEntityDao.queryBuilder().where(MessageCountEntityDao.Properties.Messageid.eq(messageId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                //greendao exception
                List<MessageCountEntity> list = messageCountEntityDao.queryBuilder().where(MessageCountEntityDao.Properties.Messageid.eq(messageId)).orderAsc(MessageCountEntityDao.Properties._id).build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {

                    ErrorLogger.report("", "MessageDBDao findOneByMessageId 异常数据:" + list.size() + "" + messageId + "},error:" + e.getLocalizedMessage());
                    messageCountEntityDao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public boolean existsByMessageId(String messageId) {
        // Not synchronized itself, but findByMessageId takes the instance lock.
        return findByMessageId(messageId) != null;
    }

    public synchronized boolean insertMessage(String messageId) {
        // No lookup for an existing row is made before writing.
        MessageCountEntity messageCountEntity = new MessageCountEntity();
        messageCountEntity.setMessageid(messageId);
        return insert(messageCountEntity) > 0;
    }

    @Override
    public synchronized long insert(MessageCountEntity entity) {
        // Overridden to use insertOrReplace, so the result is the row id, and insertMessage treats
        // a positive one as success.
        return messageCountEntityDao.insertOrReplace(entity);
    }

    @Override
    public void createTables() {
    }

}
