/*
 * Reads and writes cached user profile rows keyed by a user id string, each row identified
 * internally by _id. Most partial updates resolve the row through findUserByUserId, change a few
 * columns and write back through the generated DAO, while whole-entity saves go through save,
 * which is insert-or-replace. findUserByUserId doubles as a repair step: when several rows share a
 * user id it deletes the oldest and returns the newest. Most methods are synchronized on the
 * instance; saveFriendly, updateInvisibleList, findUserByEntity, markAccosted and getAccostTime
 * are not, though they call synchronized ones.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendEntityDao;
import com.rensavio.android.data.db.greendao.UserEntityDao;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p/>
 * 数据库 用户详情 操作类
 */
public class UserDao extends BaseDao<UserEntity> {

    private static final String TAG = "UserDBDao";
    public static final String TABLE_NAME = "tab_user_detial";
    private UserEntityDao userEntityDao;

    public UserDao(String user_id) {
        super(user_id);
        userEntityDao = DaoManager.getInstance().getUserEntityDao();
    }

    @Override
    public void createTables() {

    }


    /**
     * 保存用户的 friendly 字段
     *
     * @param userId
     * @param friendly
     */
    public void saveFriendly(String userId, String friendly) {
        // Both arguments must be non-empty. A user not yet cached gets a new row holding only the
        // user id and the friendly value.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(friendly)) {
            return;
        }

        UserEntity userEntity = findUserByUserId(userId);
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setUserid(userId);
        }
        userEntity.setFriendly(friendly);
        save(userEntity);
    }

    /**
     * 保存用户信息
     *
     * @param entity
     * @return
     */
    public synchronized boolean saveUser(final UserEntity entity) {
        if (null == entity) {
            return false;
        }
        long result = save(entity);
        // save returns the row id from insertOrReplace, so any positive id counts as success.
        return !(result <= 0);
    }

    @Override
    public synchronized long insert(UserEntity entity) {
        // Plain insert, unlike save, which replaces.
        return userEntityDao.insert(entity);
    }

    /**
     * 更新 备注
     *
     * @param userId     用户Id
     * @param remarkName 备注名
     * @return
     */
    public synchronized boolean updateRemarkName(String userId, String remarkName) {
        // hasUser runs the same lookup as the next line, so the row is fetched twice; a missing
        // user returns false without writing.
        if (!hasUser(userId)) {
            return false;
        }
        UserEntity userEntity = findUserByUserId(userId);
        if (null == userEntity) {
            return false;
        }
        userEntity.setRemarkName(remarkName);
        return update(userEntity);
    }

    @Override
    public synchronized boolean update(UserEntity user) {
        // hasKey only checks that the entity carries a primary key, not that the row exists; an
        // entity without _id returns false and nothing is written.
        if (userEntityDao.hasKey(user)) {
            userEntityDao.update(user);
            return true;
        }
        return false;
    }

    /**
     * 更新 用户隐身列表 和 徽章隐身状态
     *
     * @param user_ids
     */
    public boolean updateInvisibleList(String user_ids, String invisible_status, String badge_invisible_status) {

        // user_ids is used as a single user id. badge_invisible_status is written as given even
        // when null or empty; only the first two arguments are checked.
        if (TextUtils.isEmpty(user_ids) || TextUtils.isEmpty(invisible_status)) {
            return false;
        }

        UserEntity userEntity = findUserByUserId(user_ids);
        if (null == userEntity) {
            userEntity = new UserEntity();
            userEntity.setUserid(user_ids);
        }
        userEntity.setInvisible_list(invisible_status);
        userEntity.setBadge_invisible_status(badge_invisible_status);
        // Goes through insert-or-replace, so a user missing from the cache is created.
        return save(userEntity) > 0;
    }

    /**
     * 更新用户数据
     *
     * @param user
     * @return
     */
    public synchronized boolean updateUser(UserEntity user) {
        if (null == user) {
            return false;
        }

        return update(user);
    }

    /**
     * 替换用户数据
     *
     * @param user
     * @return
     */
    public synchronized boolean replaceUser(UserEntity user) {
        if (null == user) {
            return false;
        }

        long result = save(user);
        return !(result <= 0);
    }

    /**
     * 根据用户Id删除 对应的用户信息对象
     *
     * @param u_id
     * @return
     */
    public synchronized boolean delete(String u_id) {
        // Deletes every row with this user id in one statement and returns true whether or not any
        // row matched; entities already loaded through the DAO are not detached from its identity
        // scope.
        DeleteQuery<UserEntity> buildDelete = userEntityDao.queryBuilder().where(UserEntityDao.Properties.Userid.eq(u_id)).buildDelete();
        buildDelete.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 保存 主页 图片列表数据
     *
     * @param userId   用户ID
     * @param pictures 图片列表
     * @return
     */
    public synchronized boolean updatePictures(String userId, String pictures) {

        // A missing user is not created, and the method returns false; updateFollowing,
        // updateFriendlyInfo, updateSoundsignPraise and updateLiveCar follow the same rule.
        UserEntity userEntity = findUserByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        userEntity.setPictrues(pictures);
        userEntityDao.update(userEntity);
        return true;
    }

    /**
     * 根据用户ID查询 用户本地信息
     *
     * @param userId 用户ID
     * @return userEntity
     */
    public synchronized UserEntity findUser(String userId) {

        return findUserByUserId(userId);
    }

    /**
     * 根据用户名查询 用户本地信息
     *
     * @param userName 用户名
     * @return userEntity
     */
    public synchronized UserEntity findUserByUsername(String userName) {
        // Any failure, including several rows with the same username, is caught silently and
        // returns null; no duplicate repair happens here.
        if (StringUtils2.isEmpty(userName)) {
            return null;
        }
        UserEntity userEntity = null;
        try {
            QueryBuilder<UserEntity> queryBuilder = userEntityDao.queryBuilder();
            Query<UserEntity> query = queryBuilder.where(UserEntityDao.Properties.Username.eq(userName)).build();
            userEntity = query.unique();
        } catch (Exception e) {
        }
        return userEntity;
    }

    /**
     * 根据userId获取个人信息
     *
     * @param userId
     * @return UserEntity
     */

    public synchronized UserEntity queryUserInfo(String userId) {


        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        Logger.log(TAG, "数据库", "userId:" + userId);

        UserEntity userEntity = null;
        QueryBuilder<UserEntity> queryBuilder = userEntityDao.queryBuilder();
        try {
            // The inner join on FriendEntity.Userid limits the result to users that also have a
            // friend row; a user missing from the friend table yields null.
            queryBuilder.join(UserEntityDao.Properties.Userid, FriendEntity.class, FriendEntityDao.Properties.Userid);
            queryBuilder.where(UserEntityDao.Properties.Userid.eq(userId));
            userEntity = queryBuilder.unique();
        } catch (Exception e) {
            // Any exception is caught here, not only DaoException. The fallback reuses the same
            // builder, so the join and the user id filter still apply; with more than one match
            // the lowest _id row is deleted and the highest returned, otherwise the result stays
            // null.
            Query<UserEntity> query = queryBuilder.orderAsc(UserEntityDao.Properties._id).build();
            List<UserEntity> results = query.list();
            if (CollectionUtils.isNotEmpty(results) && results.size() > 1) {
                ErrorLogger.logError("DBDAO", "UserDBDao selectUserInfoMutilTable 异常数据:" + results.size() + "条->{" + userId + "}，0：" + results.get(0).get_id() + ",1:" + results.get(1).get_id()
                        + ",error:" + e.getLocalizedMessage());
                userEntityDao.deleteByKey(results.get(0).get_id());
                userEntity = results.get(results.size() - 1);
            }
        }

        if (userEntity != null)
            Logger.log(TAG, "数据库", "userEntity:" + userEntity.getUsername());
        else
            Logger.log(TAG, "数据库", "null");
        return userEntity;
    }


    public UserEntity findUserByEntity(UserEntity entity) {
        if (entity == null) {
            return null;
        }
        // An entity with a primary key is loaded by _id; one without falls back to the user id
        // lookup.
        if (userEntityDao.hasKey(entity))
            return userEntityDao.load(entity.get_id());
        else
            return findUserByUserId(entity.getUserid());
    }

    public synchronized UserEntity findUserByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            ErrorLogger.logError("UserDBDao findOneEntityByUserId 异常数据: userId 为空");
            return null;
        }

        UserEntity userEntity = null;
        try {
            // unique() throws DaoException when several rows share the user id, and the catch
            // turns that into a repair.
            userEntity = userEntityDao.queryBuilder().where(UserEntityDao.Properties.Userid.eq(userId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                Query<UserEntity> query = userEntityDao.queryBuilder().where(UserEntityDao.Properties.Userid.eq(userId)).orderAsc(UserEntityDao.Properties._id).build();
                List<UserEntity> userEntities = query.list();
                // Rows come back by ascending _id; only the first is deleted and the last
                // returned. With ids 2, 5 and 8, row 2 is removed, 8 is returned and 5 is left in
                // place, so the next lookup repairs again.
                if (CollectionUtils.isNotEmpty(userEntities) && userEntities.size() > 1) {
                    ErrorLogger.logError("DBDAO", "UserDBDao findOneEntityByUserId 异常数据:" + userEntities.size() + "条->{" + userId + "}，0：" + userEntities.get(0).get_id() + ",1:" + userEntities.get(1).get_id()
                            + ",error:" + e.getLocalizedMessage());
                    userEntityDao.deleteByKey(userEntities.get(0).get_id());
                    userEntity = userEntities.get(userEntities.size() - 1);
                }
            }
        }
        return userEntity;
    }

    /**
     * 判断数据库中是否存在
     *
     * @param u_id
     * @return
     */
    public synchronized boolean hasUser(String u_id) {
        return findUserByUserId(u_id) != null;
    }

    /**
     * 保存 关注关系 字段数据
     *
     * @param userId
     * @param following
     * @return
     */
    public synchronized boolean updateFollowing(String userId, String following) {
        // Only the following value is checked for empty; an empty userId fails in the lookup
        // instead.
        if (TextUtils.isEmpty(following)) {
            return false;
        }

        UserEntity userEntity = findUserByUserId(userId);
        if (null == userEntity) {
            return false;
        }
        userEntity.setFollowing(following);
        userEntityDao.update(userEntity);
        return true;
    }

    public void markAccosted(String userId, boolean isAccost) {
        try {
            UserEntity userEntity = findUser(userId);
            if (userEntity != null) {
                // Stores the current epoch milliseconds as a decimal string, which getAccostTime
                // parses back. When isAccost is false the hollow-show flag is also set to "1", and
                // nothing clears it here. Any exception is swallowed.
                userEntity.setAccost_timestamp(String.valueOf(System.currentTimeMillis()));
                if (!isAccost) {
                    userEntity.setMsglist_hollow_show("1");
                }
                userEntityDao.update(userEntity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新 friendly 及消息列表相关字段
     *
     * @return
     */
    public synchronized boolean updateFriendlyInfo(String userId, String friendly, String
            redheartShow, String msglistFriendly) {

        UserEntity userEntity = findUserByUserId(userId);
        if (null == userEntity) {
            return false;
        }
        userEntity.setFriendly(friendly);
        userEntity.setMsglist_friendly(msglistFriendly);
        userEntity.setMsglist_redheart_show(redheartShow);
        userEntityDao.update(userEntity);
        return true;
    }

    /**
     * 更新 语音签名点赞数据
     *
     * @param userId
     * @param soundsignPraised
     * @param soundsignPraise
     * @return
     */
    public synchronized boolean updateSoundsignPraise(String userId, String soundsignPraised,
                                                      String soundsignPraise) {

        UserEntity userEntity = findUserByUserId(userId);
        if (null == userEntity) {
            return false;
        }
        userEntity.setSoundsign_praised(soundsignPraised);
        userEntity.setSoundsignpraise(soundsignPraise);
        userEntityDao.update(userEntity);
        return true;
    }

    /**
     * 更新 user_livecar 数据
     *
     * @param userId
     * @param liveCar
     * @return
     */
    public synchronized boolean updateLiveCar(String userId, String liveCar) {

        UserEntity userEntity = findUserByUserId(userId);
        if (null == userEntity) {
            return false;
        }
        userEntity.setUser_livecar(liveCar);
        userEntityDao.update(userEntity);
        return true;
    }

    /**
     * 保存或 更新用户信息
     *
     * @param entity
     * @return
     */
    @Override
    public synchronized long save(final UserEntity entity) {
        if (null == entity) {
            return 0;
        }
        // insertOrReplace returns the row id; a null entity returns 0, which callers comparing
        // with 0 read as failure.
        return userEntityDao.insertOrReplace(entity);
    }

    /**
     * 修改或更新 对象
     *
     * @param entity
     * @return
     */
    public synchronized boolean mergeUser(UserEntity entity) {
        if (null == entity) {
            return false;
        }
        UserEntity userEntity = findUser(entity.getUserid());
        if (null == userEntity) {
            return false;
        }
        // Copies the stored row's _id onto the incoming entity so update targets that row; every
        // column is then overwritten with the incoming values, including ones the caller left
        // null.
        entity.set_id(userEntity.get_id());
        return update(entity);
    }

    /**
     * 获取最后一次招呼的时间
     *
     * @param userId
     * @return
     */
    public long getAccostTime(String userId) {
        UserEntity entity = findUserByUserId(userId);
        long accostTime = 0;
        if (entity != null && !TextUtils.isEmpty(entity.getAccost_timestamp())) {
            // The timestamp is parsed as a decimal long, and a user without one gives 0. A stored
            // value that is not a number makes parseLong throw NumberFormatException, which is not
            // caught here.
            accostTime = Long.parseLong(entity.getAccost_timestamp());
        }
        return accostTime;
    }
}
