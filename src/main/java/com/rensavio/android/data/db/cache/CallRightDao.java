/*
 * Keeps one call right counter and one flicked flag per user id in the call_right table via
 * greenDAO. Every read and update path starts at getByUserId, which repairs duplicate rows by
 * deleting the oldest by _id and returning the newest. setRight and setFlicked change only
 * existing rows, while incrementRight creates a row starting at 1 when none exists. getRight and
 * getFlicked turn a missing row into -1 and 0.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CallRightEntityDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 通话权限表
 */
public class CallRightDao extends BaseDao<CallRightEntity> {
    public static final String TABLE_NAME = "call_right";
    private CallRightEntityDao dao;

    public CallRightDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getCallRightEntityDao();
    }


    /**
     * An unknown or empty user id does nothing, because no row is created on this path.
     */
    public void setFlicked(String userId, int flicked) {
        CallRightEntity callRightEntity = getByUserId(userId);
        if (callRightEntity == null) {
            return;
        }
        callRightEntity.setIfFlicked(flicked);
        update(callRightEntity);
    }

    public CallRightEntity getByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        //数据查询异常会导致闪退，修复异常数据
        CallRightEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(CallRightEntityDao.Properties.Userid.eq(userId)).build()
                    .unique();
        } catch (Exception e) {
            // Example: rows _id 2 and 5 share a user id; ascending order deletes row 2 and returns
            // row 5. If the re-query finds one row or none, entity stays null.
            if (e instanceof DaoException) {
                //数据已经错误，修复
                List<CallRightEntity> entities =
                        dao.queryBuilder().where(CallRightEntityDao.Properties.Userid.eq(userId))
                                .orderAsc(CallRightEntityDao.Properties._id)
                                .build().list();
                if (CollectionUtils.isNotEmpty(entities)) {
                    if (entities.size() > 1) {
                        ErrorLogger.reportWithTag("DBDAO","GreenDao 查询异常数据: CallRightDBDao findOneByUserId" + entities.size() + "条->{" + userId + "}," +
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

    public int getRight(String userId) {
        CallRightEntity callRightEntity = getByUserId(userId);
        // Returning -1 lets callers tell a missing row from a stored right of 0.
        return (callRightEntity == null) ? -1 : callRightEntity.getRight();
    }

    public int getFlicked(String userId) {
        CallRightEntity callRightEntity = getByUserId(userId);
        return (callRightEntity == null) ? 0 : callRightEntity.getIfFlicked();
    }


    /**
     * Example: no row gives right 1; a stored right of 3 becomes 4. insertOrReplace writes by
     * primary key, so the loaded row is overwritten rather than duplicated.
     */
    public void incrementRight(String userId) {
        CallRightEntity callRightEntity = getByUserId(userId);
        if (callRightEntity == null) {
            callRightEntity = new CallRightEntity();
            callRightEntity.setRight(1);
            callRightEntity.setUserid(userId);
        } else {
            callRightEntity.setRight(callRightEntity.getRight() + 1);

        }
        dao.insertOrReplace(callRightEntity);
    }

    /**
     * Overrides the base save so that it always upserts by primary key.
     */
    @Override
    public long save(CallRightEntity db) {
        return insertOrReplace2(db);
    }

    public void add(CallRightEntity db) {
        insert(db);
    }

    @Override
    public long insert(CallRightEntity db) {
        return dao.insert(db);
    }

    @Override
    public boolean update(CallRightEntity db) {
        dao.update(db);
        return true;
    }

    @Override
    public void createTables() {

    }

    public void setRight(String userId, int right) {
        CallRightEntity callRightEntity = getByUserId(userId);
        if (callRightEntity != null) {
            callRightEntity.setRight(right);
            update(callRightEntity);
        }
    }

    public long insertOrReplace2(CallRightEntity db) {
        return dao.insertOrReplace(db);
    }

}
