/*
 * Stores nearby-user lists as rows of a user id plus a tag that names the list. Rows are added one
 * at a time with insertUserWithTag or in bulk with insertAll, read back all at once with findAll,
 * and removed one list at a time with deleteByTag. Its greenDAO accessor comes from the session of
 * the inherited database object rather than from DaoManager.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NearByUserEntityDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

/**
 * 附近的用户
 */
public class NearByUserDao extends BaseDao<NearByUserEntity> {

    public static final String TABLE_NAME = "tab_nearlist";
    public static final String LOG_TAG = "NearbyUserInfoDBDao";
    private NearByUserEntityDao nearByUserEntityDao;

    public NearByUserDao(String tableName) {
        super(tableName);
        // the session of the database this dao was opened on (its name), where the nearby list is queried
        nearByUserEntityDao = database.getDaoSession().getNearByUserEntityDao();
    }

    /**插入多个*/
    public void insertAll(List<NearByUserEntity> users){
        // An empty or null list is skipped; otherwise all rows go in one transaction, so a failure
        // inserts none of them.
        if(CollectionUtils.isNotEmpty(users)){
            nearByUserEntityDao.insertInTx(users);
        }
    }

    /**
     * 删除该tag下的所有用户
     */
    public synchronized boolean deleteByTag(String tag) {
        Logger.debug(LOG_TAG, "删除 deleteAllByTag" + tag);
        // Deletes every row with the tag and returns true whether or not any matched.
        nearByUserEntityDao.queryBuilder().where(NearByUserEntityDao.Properties.Tag.eq(tag)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public long insert(NearByUserEntity entity) {
        return nearByUserEntityDao.insert(entity);
    }

    /**
     * 持久化用户组
     *
     * @param userId 用户的id
     * @param tag    持久化的tag
     * @return 是否持久化完成
     */
    public synchronized boolean insertUserWithTag(String userId,String tag) {
        NearByUserEntity nearByUserEntity = new NearByUserEntity();
        nearByUserEntity.setTag(tag);
        nearByUserEntity.setUserid(userId);
        long add_userId_result = insert(nearByUserEntity);
        Logger.debugWithSubTag(LOG_TAG, "GreenDao", "add id:" + add_userId_result);
        // A positive row id from the plain insert means the row was written.
        return add_userId_result > 0;
    }

    /**
     * 获取所有的用户
     */
    public List<NearByUserEntity> findAll(){
        try {
             return nearByUserEntityDao.loadAll() ;
        }catch (Exception e){
            ErrorLogger.report("", "NearByUserEntity list 查询异常" + e.getLocalizedMessage());
        }
        // Gives null rather than an empty list when loading fails, after reporting the error.
        return null;
    }

    @Override
    public void createTables() {

    }
}
