/*
 * Keeps a blacklist of user ids in tab_user_black through greenDAO. isBlack reduces to whether
 * getByUserId finds a row. getByUserId expects at most one row per user id, and when the unique
 * query throws DaoException on duplicates it deletes the oldest by _id and returns the newest. add
 * and insert both insert without looking for an existing row first.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.BlackUserEntityDao;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BlackUserDao extends BaseDao<BlackUserEntity> {
    public static final String TABLE_NAME = "tab_user_black";
    private BlackUserEntityDao dao;

    public BlackUserDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getBlackUserEntityDao();


    }

    /**
     * 保存一条记录
     *
     * @param blackUserEntity
     * @return
     */
    public synchronized boolean add(BlackUserEntity blackUserEntity) {
        // Succeeds when insert returns a positive row id.
        return dao.insert(blackUserEntity) > 0;
    }

    /**
     * 通过userid删除一条数据
     *
     * @param userId
     * @return
     */
    public synchronized boolean deleteByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return false;
        }
        // Deletes every row for the id in one statement without detaching already loaded entities
        // from greenDAO's identity scope, and returns true even when no row matched.
        dao.queryBuilder().where(BlackUserEntityDao.Properties.Userid.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }




    public BlackUserEntity getByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        //数据查询异常会导致闪退，修复异常数据
        BlackUserEntity entity = null;
        try {
            entity = dao.queryBuilder().where(BlackUserEntityDao.Properties.Userid.eq(userId))
                    .build()
                    .unique();
        } catch (Exception e) {
            // Example: rows _id 3 and 7 hold the same user id; ascending order gives [3, 7], so
            // row 3 is deleted and row 7 is returned. With three rows only the oldest is deleted.
            // If the re-query finds one row or none, entity stays null.
            if (e instanceof DaoException) {
                //数据已经错误，修复
                List<BlackUserEntity> entities =
                        dao.queryBuilder().where(BlackUserEntityDao.Properties.Userid.eq(userId))
                                .orderAsc(BlackUserEntityDao.Properties._id)
                                .build().list();
                if (CollectionUtils.isNotEmpty(entities)) {
                    if (entities.size() > 1) {
                        ErrorLogger.reportWithTag("DBDAO","GreenDao 查询异常数据: BlackUserEntityDao findOneByUserId" + entities.size() + "条->{" + userId + "}," +
                                "error:" + e.getLocalizedMessage());
                        //删除一条，修复
                        dao.deleteByKey(entities.get(0).get_id());
                        entity = entities.get(entities.size() - 1);
                    }

                }

            }
        }
        return entity;
    }

    /**
     * 是否在黑名单中   true 在黑名单中      false 不在黑名单中
     *
     * @param userId
     * @return
     */
    public synchronized boolean isBlack(String userId) {

        // Any non-null result, including one recovered by the duplicate repair, counts as
        // blacklisted.
        BlackUserEntity blackUserEntity = getByUserId(userId);
        return blackUserEntity != null ? true : false;
    }

    @Override
    public long insert(BlackUserEntity db) {
        return dao.insert(db);
    }

    @Override
    public void createTables() {

    }
}
