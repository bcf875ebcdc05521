/*
 * Stores one behavior record per target user id (ToUserId) in the UserBehavior table via greenDAO.
 * getByToUserId is the lookup the other per-target methods build on, and it repairs duplicate rows
 * by deleting the oldest by _id and returning the newest. saveOrUpdate uses that lookup to reuse
 * an existing primary key, so repeated saves for one target update a single row instead of adding
 * new ones.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class UserBehaviorDao extends BaseDao<UserBehaviorEntity> {
    public static final String TABLE_NAME = "UserBehavior";
    private UserBehaviorEntityDao dao;

    public UserBehaviorDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getUserBehaviorEntityDao();
    }

    /**
     * Same write as save, but without a return value; null is ignored.
     */
    public void saveOrReplace(UserBehaviorEntity entity) {
        if (entity == null) {
            return;
        }
        dao.insertOrReplace(entity);
    }

    @Override
    public long save(UserBehaviorEntity db) {
        // -1 marks a null argument, apart from any row id that insertOrReplace returns.
        if (db == null) {
            return -1;
        }
        return dao.insertOrReplace(db);
    }

    public UserBehaviorEntity getByToUserId(String touserid) {
        if (StringUtils2.isEmpty(touserid)) {
            return null;
        }
        //数据查询异常会导致闪退，修复异常数据
        UserBehaviorEntity entity = null;
        try {
            entity = dao.queryBuilder().where(UserBehaviorEntityDao.Properties.ToUserId
                    .eq(touserid)).build().unique();
        } catch (Exception e) {
            // Example: rows _id 10 and 12 share a target; row 10 is deleted and row 12 is
            // returned. If the re-query finds one row or none, entity stays null.
            if (e instanceof DaoException) {
                //数据已经错误，修复
                List<UserBehaviorEntity> entities =
                        dao.queryBuilder().where(UserBehaviorEntityDao.Properties.ToUserId.eq
                                (touserid))
                                .orderAsc(UserBehaviorEntityDao.Properties._id)
                                .build().list();
                if (CollectionUtils.isNotEmpty(entities)) {
                    if (entities.size() > 1) {
                        ErrorLogger.reportWithTag("DBDAO","GreenDao 查询异常数据: UserBehaviorDBDao findOneEntityByUserId" + entities.size() + "条->{" +
                                touserid + "}," +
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

    public UserBehaviorEntity findByToUserId(String touserid){
        return getByToUserId(touserid);
    }
    /**
     * Deletes every row for the target; unlike getByToUserId, an empty id is not rejected first.
     */
    public void  delete(String touserid) {
        dao.queryBuilder().where(UserBehaviorEntityDao.Properties.ToUserId.eq(touserid)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public List<UserBehaviorEntity> getAll() {
        return dao.loadAll();
    }



    @Override
    public boolean update(UserBehaviorEntity db) {
      dao.update(db);
      return true;
    }

    public void saveOrUpdate(UserBehaviorEntity behaviorModel) {
        UserBehaviorEntity userBehaviorEntity =getByToUserId(behaviorModel.getToUserId());
        try{
            if(userBehaviorEntity!=null){
                // Copying the stored key onto the incoming model makes update rewrite that
                // existing row instead of whichever key the model carried.
                behaviorModel.set_id(userBehaviorEntity.get_id());
                dao.update(behaviorModel);
            }else {
                dao.insertOrReplace(behaviorModel);
            }
        }catch (Exception e){
            // Write failures are reported with the target id and not rethrown, so the caller
            // cannot tell whether the save happened.
            ErrorLogger.reportWithTag("DBDAO", "UserBehaviorDao saveOrUpdate failed->{" +
                    behaviorModel.getToUserId() + "}, error:" + e.getLocalizedMessage());
        }

    }

    @Override
    public void createTables() {

    }

    public void clearAll() {
        dao.deleteAll();
    }
}
