/*
 * Holds a per-user lock flag and unlock count, both strings, in tab_user_msg_config via greenDAO.
 * addConfig always inserts a new row, while updateConfig and updateLockState change only a row
 * that getByUserId finds and return false otherwise. getByUserId repairs duplicate rows by
 * deleting the oldest by _id and returning the newest. getConfigMap flattens that row into a
 * string map for callers.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

/**
 * 用户消息配置表
 */
public class UserMsgConfigDao extends BaseDao<UserMsgConfigEntity> {
    public static final String TABLE_NAME = "tab_user_msg_config";
    private UserMsgConfigEntityDao dao;

    public UserMsgConfigDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getUserMsgConfigEntityDao();
    }

    public synchronized boolean addConfig(
            String userid, String isLock, String unlockNum) {
        // Does not check for an existing row, so two calls for one user create two rows;
        // getByUserId later detects and reduces them.
        UserMsgConfigEntity userMsgConfigEntity = new UserMsgConfigEntity();
        userMsgConfigEntity.setUserid(userid);
        userMsgConfigEntity.setIslock(isLock);
        userMsgConfigEntity.setUnlockNum(unlockNum);
        return dao.insert(userMsgConfigEntity) > 0;
    }

    /**
     * Returns false without inserting when the user has no row, so a row must first exist through
     * addConfig.
     */
    public synchronized boolean updateConfig(String userId, String isLock, String unlockNum) {
        UserMsgConfigEntity userMsgConfigEntity = getByUserId(userId);
        if (userMsgConfigEntity == null) {
            return false;
        }
        userMsgConfigEntity.setUserid(userId);
        userMsgConfigEntity.setIslock(isLock);
        userMsgConfigEntity.setUnlockNum(unlockNum);
        update(userMsgConfigEntity);
        return true;
    }

    public synchronized UserMsgConfigEntity getByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        UserMsgConfigEntity entity = null;

        try {
             entity = dao.queryBuilder().where(UserMsgConfigEntityDao.Properties.Userid
                    .eq(userId)).build().unique();
        }catch (Exception e){
            // Example: rows _id 1 and 6 share a user id; row 1 is deleted and row 6 is returned,
            // which updateConfig or updateLockState then rewrites. If the re-query finds one row
            // or none, entity stays null.
            if (e instanceof DaoException) {
                //数据已经错误，修复
                List<UserMsgConfigEntity> entities =
                        dao.queryBuilder().where(UserMsgConfigEntityDao.Properties.Userid.eq
                                (userId))
                                .orderAsc(UserMsgConfigEntityDao.Properties._id)
                                .build().list();
                if (CollectionUtils.isNotEmpty(entities)) {
                    if (entities.size() > 1) {
                        ErrorLogger.reportWithTag("DBDAO","GreenDao 查询异常数据: UserConfigDBDao findOneByUserId" + entities.size() + "条->{" + userId + "},error:" + e.getLocalizedMessage());
                        //删除一条，修复
                        dao.deleteByKey(entities.get(0).get_id());
                        entity = entities.get(entities.size() - 1);
                    }

                }

            }
        }

        return entity;
    }



    public synchronized Map<String, String> getConfigMap(String userId) {
        // An unknown user gives an empty map, never null; a found row fills the keys userid,
        // islock and unlockNum.
        Map<String, String> res = new HashMap<>();
        UserMsgConfigEntity entity = getByUserId(userId);
        if (entity != null) {
            res.put("userid", entity.getUserid());
            res.put("islock", entity.getIslock());
            res.put("unlockNum", entity.getUnlockNum());
        }
        return res;
    }

    @Override
    public boolean update(UserMsgConfigEntity db) {
        // null returns false; otherwise true, with greenDAO errors surfacing as exceptions.
        if (db == null) {
            return false;
        }
        dao.update(db);
        return true;
    }

    /**
     * The lock state comes first and the user id second, the reverse of updateConfig's order.
     */
    public synchronized boolean updateLockState(String islock, String userId) {
        UserMsgConfigEntity userMsgConfigEntity = getByUserId(userId);
        if (userMsgConfigEntity == null) {
            return false;
        }
        userMsgConfigEntity.setIslock(islock);
        update(userMsgConfigEntity);
        return true;
    }

    @Override
    public void createTables() {

    }
}
