/*
 * Reads and deletes app log rows in the greenDAO table tab_log through a lazily built shared
 * instance bound to the user id current when it is created. getLatest sorts by _id descending and
 * caps the count, the title queries match the title exactly, and deleteEntities removes a given
 * batch in one transaction. createTables drops the shared instance, so the next getInstance call
 * builds a new one with the user id current at that moment.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppLogEntityDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.List;

public class AppLogDao extends BaseDao<AppLogEntity> {

    public static final  String        TABLE_NAME         = "tab_log";
    private static volatile AppLogDao  instance = null;

    private AppLogEntityDao            dao;

    public AppLogDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getAppLogEntityDao();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * constructed instance.
     */
    public static AppLogDao getInstance() {
        if (instance == null) {
            synchronized (CacheSetup.class) {
                if (instance == null) {
                    instance = new AppLogDao(UserManager.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    public List<AppLogEntity> getLatest(int count) {
        return dao.queryBuilder().orderDesc(AppLogEntityDao.Properties._id).limit(count).list();
    }

    @Override
    public void createTables() {
        instance = null;
    }

    public List<AppLogEntity> getAll() {
        return dao.loadAll();
    }

    /**
     * An empty or null title returns null rather than an empty list; otherwise at most limit rows
     * with that exact title come back.
     */
    public List<AppLogEntity> getByTitle(String title,int limit) {
        if (StringUtils2.isEmpty(title)) {
            return null;
        }
        return dao.queryBuilder().where(AppLogEntityDao.Properties.Title.eq(title)).limit(limit).build().list();
    }

    public List<AppLogEntity> getAllByTitle(String title) {
        return dao.queryBuilder().where(AppLogEntityDao.Properties.Title.eq(title)).build().list();
    }

    public void deleteEntities(List<AppLogEntity> appLogEntities) {
        dao.deleteInTx(appLogEntities);
    }
}
