/*
 * Reads and writes accost rows keyed by blog id through greenDAO. findByBlogId returns the single
 * row for a blog id and prunes duplicates it finds. saveCall builds on it to record a call: it
 * updates the existing row's time and user, or inserts a new row, then writes with
 * insertOrReplace.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Accost DBDao
 */
public class AccostDao extends BaseDao<AccostEntity> {

    public static final String TABLE_NAME = "tab_accost";
    private AccostEntityDao accostEntityDao;

    public AccostDao(String dbName) {
        // dbName goes to BaseDao, which uses it as the session key.
        super(dbName);
        accostEntityDao = database.getDaoSession().getAccostEntityDao();
    }

    @Override
    public void createTables() {

    }

    /**
     * An empty id returns null without querying. unique throws DaoException when more than one row
     * matches; the handler then loads those rows by ascending _id, deletes the oldest and returns
     * the newest. Example: rows with ids 4, 7 and 9 lead to deleting 4 and returning 9, leaving 7,
     * so a later call repeats the repair. Any other exception, or a DaoException without
     * duplicates, yields null.
     */
    public synchronized AccostEntity findByBlogId(String tagApi) {
        if (StringUtils2.isEmpty(tagApi)) return null;
        AccostEntity accost = null;
        try {
            accost = accostEntityDao.queryBuilder().where(AccostEntityDao.Properties.Blog_id.eq(tagApi)).unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<AccostEntity> accostEntities = accostEntityDao.queryBuilder()
                        .where(AccostEntityDao.Properties.Blog_id.eq(tagApi))
                        .orderAsc(AccostEntityDao.Properties._id)
                        .build().list();
                if (CollectionUtils.isNotEmpty(accostEntities) && accostEntities.size() > 1) {
                    ErrorLogger.logWithTag("DBDAO", "AccostEntityDao findEntityByBlogId 异常数据:" + accostEntities.size() + "条->{" + tagApi + "},error:" + e.getLocalizedMessage());
                    accostEntityDao.deleteByKey(accostEntities.get(0).get_id());
                    accost = accostEntities.get(accostEntities.size() - 1);
                }
            }
        }
        return accost;
    }

    @Override
    public synchronized long save(AccostEntity accost) {
        return accostEntityDao.insertOrReplace(accost);
    }

    public boolean saveCall(long time, String tagApi, String usrId) {
        AccostEntity dbAccost = findByBlogId(tagApi);
        AccostEntity accost;
        if (dbAccost != null) {
            accost = dbAccost;
            accost.setCall_time(time);
            accost.setUser_id(usrId);
            // Zero means no first call was recorded yet, so the earliest time is kept. Example:
            // first 100 and a call at 250 give call_time 250 and call_time_first 100.
            if (accost.getCall_time_first() == 0) {
                accost.setCall_time_first(time);
            }
        } else {
            accost = new AccostEntity();
            accost.setUser_id(usrId);
            accost.setBlog_id(tagApi);
            accost.setCall_time(time);
            accost.setCall_time_first(time);
        }
        try {
            long id = accostEntityDao.insertOrReplace(accost);
            // Success requires a positive row id; an exception or a non-positive id returns false.
            if (id > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void deleteAll(List<AccostEntity> entities) {
        accostEntityDao.deleteInTx(entities);
    }

    public List<AccostEntity> getAllAccosts() {
        List<AccostEntity> accostEntities = null;
        try {
            // When loading fails, the method returns null rather than an empty list.
            accostEntities = accostEntityDao.loadAll();
        } catch (Exception e) {
            ErrorLogger.logWithTag("数据库", "AccostDBDao getDynamicList:" + e.getLocalizedMessage());
        }
        return accostEntities;
    }
}
