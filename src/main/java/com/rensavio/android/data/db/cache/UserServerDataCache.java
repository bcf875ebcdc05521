/*
 * Stores JSON strings per user id and key through a lazily created singleton and the generated
 * DAO, working as a key-value table. saveData reads the first row for the pair, reuses it or
 * creates a new entity, and writes it through the inherited save; getData reads that first row
 * back and returns an empty string when none is found. The delete methods remove rows by user, by
 * user and key, or all at once. trimToLimit removes rows from the front of the list beyond a given
 * count. The data methods are synchronized and log exceptions through ErrorLogger instead of
 * throwing.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserServerDataEntityDao;
import com.rensavio.android.data.db.table.entity.UserServerDataEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UserServerDataCache extends BaseDao<UserServerDataEntity> {
    private UserServerDataEntityDao userServerDataDao;

    private static volatile UserServerDataCache instance = null;

    private UserServerDataCache(String userId) {
        super(userId);
        userServerDataDao = DaoManager.getInstance().getUserServerDataEntityDao();
    }

    public static UserServerDataCache getInstance() {
        if (instance == null) {
            synchronized (UserServerDataCache.class) {
                if (instance == null) {
                    String occupantId = UserManager.getInstance().getUserId();
                    instance = new UserServerDataCache(occupantId);
                }
            }
        }
        return instance;
    }

    public synchronized void saveData(String userId, String key, String jsonData) {
        UserServerDataEntity entity = null;
        try {
            // forCurrentThread gives the calling thread its own query instance; if several rows
            // share this pair, only the first is reused.
            List<UserServerDataEntity> list = userServerDataDao.queryBuilder().where(UserServerDataEntityDao.Properties.Key.eq(key), UserServerDataEntityDao.Properties.Userid.eq(userId)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(list))
                entity = list.get(0);
        } catch (Exception e) {
            ErrorLogger.logError(e.getLocalizedMessage() + "");
        }
        // A failed lookup also reaches this point with no entity, so a new one is created for the
        // pair.
        if (entity == null) {
            entity = new UserServerDataEntity();
        }
        entity.setUserid(userId);
        entity.setKey(key);
        entity.setJsonData(jsonData);
        try {
            // Persisting goes through the inherited save; a failure is logged and not rethrown.
            save(entity);
        } catch (Exception e) {
            ErrorLogger.logError("", e.getLocalizedMessage() + "");
        }
    }

    @Override
    public void createTables() {
        this.instance = null;
    }

    /**
     * 根据userId删除相关数据
     *
     * @param userId
     */
    public synchronized void deleteByUserId(String userId) {
        try {
            // If the query throws, nothing is deleted and the error is only logged.
            List<UserServerDataEntity> list = userServerDataDao.queryBuilder().where(UserServerDataEntityDao.Properties.Userid.eq(userId)).build().forCurrentThread().list();
            userServerDataDao.deleteInTx(list);
        } catch (Exception e) {
            ErrorLogger.logError(e.getLocalizedMessage() + "");
        }
    }

    public synchronized void delete(String userId, String key) {
        try {
            List<UserServerDataEntity> list = userServerDataDao.queryBuilder().where(UserServerDataEntityDao.Properties.Key.eq(key), UserServerDataEntityDao.Properties.Userid.eq(userId)).build().forCurrentThread().list();
            userServerDataDao.deleteInTx(list);
        } catch (Exception e) {
            ErrorLogger.logError(e.getLocalizedMessage() + "");
        }
    }

    public synchronized void deleteAll() {
        try {
            userServerDataDao.deleteAll();
        } catch (Exception e) {
            ErrorLogger.logError(e.getLocalizedMessage() + "");
        }
    }

    public synchronized String getData(String userId, String key) {
        UserServerDataEntity entity = null;
        try {
            List<UserServerDataEntity> list = userServerDataDao.queryBuilder().where(UserServerDataEntityDao.Properties.Key.eq(key), UserServerDataEntityDao.Properties.Userid.eq(userId)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(list))
                entity = list.get(0);
        } catch (Exception e) {
            ErrorLogger.logError(e.getLocalizedMessage() + "");
        }
        // A missing row and a failed query both return an empty string, which callers cannot tell
        // apart from stored empty data.
        if (entity == null)
            return "";
        return entity.getJsonData();
    }

    public synchronized int[] trimToLimit(int limitCount) {
        // Index 0 holds how many rows existed before trimming and index 1 how many were deleted.
        int[] countArray = new int[2];
        try {
            List<UserServerDataEntity> list = userServerDataDao.queryBuilder().orderAsc().build().forCurrentThread().list();
            countArray[0] = list == null ? 0 : list.size();
            if (ListUtils.isNotEmpty(list)) {
                List<UserServerDataEntity> listToDel = new ArrayList<>();
                if (list.size() > limitCount)
                    listToDel = list.subList(0, list.size() - limitCount);
                countArray[1] = listToDel.size();
                userServerDataDao.deleteInTx(listToDel);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e.getLocalizedMessage() + "");
        }
        return countArray;
    }
}
