/*
 * Stores one message id for each pair of local key and local type, behind a singleton built with
 * the user id that is current on first use. saveMsgId reuses the first row matching the pair, or
 * creates one, and saves the new message id into it. getMsgId reads the same pair back.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.LocalMessageIdEntityDao;
import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class LocalMessageIdDao extends BaseDao<LocalMessageIdEntity> {

    private static volatile LocalMessageIdDao instance;

    /**
     * Double-checked locking on the volatile field builds the instance once. The current user id
     * becomes its table name, so a later change of user keeps the old instance until createTables
     * clears it.
     */
    public static LocalMessageIdDao getInstance() {
        if (instance == null) {
            synchronized (LocalMessageIdDao.class) {
                if (instance == null) {
                    instance = new LocalMessageIdDao(UserManager.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    private LocalMessageIdEntityDao localMessageIdEntityDao;

    private LocalMessageIdDao(String tableName) {
        super(tableName);
        localMessageIdEntityDao = DaoManager.getInstance().getLocalMessageIdEntityDao();
    }

    @Override
    public void createTables() {
        // Only drops the cached instance, so the next getInstance builds one with the then-current
        // user id; no table is touched.
        instance = null;
    }

    public synchronized void saveMsgId(String msgID, String cId, String localType) {
        LocalMessageIdEntity targetEntity = null;

        try {
            List<LocalMessageIdEntity> list = localMessageIdEntityDao.queryBuilder()
                    .where(LocalMessageIdEntityDao.Properties.LocalKey.eq(cId),
                            LocalMessageIdEntityDao.Properties.LocalType.eq(localType))
                    .build().forCurrentThread()
                    .list();
            // When several rows match the pair, only the first is reused. A failed lookup is
            // logged and falls through to creating a new entity.
            if (ListUtils.isNotEmpty(list)) {
                targetEntity = list.get(0);
            }
        } catch (Exception e) {
            ErrorLogger.log("" + e.getLocalizedMessage());
        }
        if (targetEntity == null) {
            targetEntity = new LocalMessageIdEntity();
        }
        targetEntity.setMsgID(msgID);
        targetEntity.setLocalKey(cId);
        targetEntity.setLocalType(localType);
        // Written through the inherited save, whose result is ignored.
        save(targetEntity);
    }

    public synchronized String getMsgId(String cId, String localType) {
        LocalMessageIdEntity targetEntity = null;
        try {
            List<LocalMessageIdEntity> list = localMessageIdEntityDao.queryBuilder()
                    .where(LocalMessageIdEntityDao.Properties.LocalKey.eq(cId),
                            LocalMessageIdEntityDao.Properties.LocalType.eq(localType))
                    .build()
                    .forCurrentThread()
                    .list();

            if (ListUtils.isNotEmpty(list)) {
                targetEntity = list.get(0);
            }
        } catch (Exception e) {
            ErrorLogger.log("" + e.getLocalizedMessage());
        }

        // A failed query is logged and reads as "" like a missing pair, so callers cannot tell the
        // two apart.
        if (targetEntity == null) {
            return "";
        } else {
            return targetEntity.getMsgID();
        }
    }

}
