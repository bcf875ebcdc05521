/*
 * Stores saved login records, one per user id, holding a password, a gender and the last login
 * time. Updates resolve the stored row through findLoginByUserId, which also deletes the oldest of
 * several rows sharing a user id and returns the newest, then write back through the generated
 * DAO. saveLoginTime stamps the current time as text, and findLatestLogin picks the row whose
 * stamp sorts last. Every method except the constructor and createTables is synchronized on the
 * instance.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserLoginEntityDao;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;

/**
 * <p/>
 * 用户登录保存在本地的数据库 操作方法
 */
public class UserLoginDao extends BaseDao<UserLoginEntity> {
    public static final String TABLE_NAME = "tab_user_login";
    private UserLoginEntityDao userLoginEntityDao;

    public UserLoginDao(String userId) {
        super(userId);
        userLoginEntityDao = DaoManager.getInstance().getUserLoginEntityDao();
    }

    @Override
    public void createTables() {

    }

    /**
     * 保存登录账号数据
     *
     * @param loginUser
     * @return
     */
    @Override
    public synchronized long save(final UserLoginEntity loginUser) {
        // Insert-or-replace that returns the row id; callers must pass a non-null entity.
        return userLoginEntityDao.insertOrReplace(loginUser);
    }

    /**
     * 替换 登录数据
     *
     * @param entity
     * @return
     */
    public synchronized boolean updateLogin(final UserLoginEntity entity) {
        if (entity == null) {
            return false;
        }

        // The incoming entity takes the stored row's _id so update overwrites that row with all
        // its values; a user not yet saved returns false and is not inserted.
        UserLoginEntity mergeEntity = findLoginByUserId(entity.getUserid());
        if (null != mergeEntity) {
            entity.set_id(mergeEntity.get_id());
            userLoginEntityDao.update(entity);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 根据用户Id 查询 用户登录数据
     *
     * @param u_id
     * @return
     */
    public synchronized UserLoginEntity findLoginByUserId(String u_id) {
        if (StringUtils2.isEmpty(u_id)) {
            return null;
        }

        UserLoginEntity loginEntity = null;
        try {
            // unique() throws DaoException when several rows share the id. The fallback lists them
            // by ascending _id, deletes the first and returns the last, so with ids 1, 4 and 7,
            // row 1 goes, 7 is returned and 4 remains.
            loginEntity = userLoginEntityDao.queryBuilder().where(UserLoginEntityDao.Properties.Userid.eq(u_id)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                Query<UserLoginEntity> query = userLoginEntityDao.queryBuilder().where(UserLoginEntityDao.Properties.Userid.eq(u_id)).orderAsc(UserLoginEntityDao.Properties._id).build();
                List<UserLoginEntity> results = query.list();
                if (CollectionUtils.isNotEmpty(results) && results.size() > 1) {
                    ErrorLogger.logError("DBDAO", "UserLoginDBDao findOneByUserId 异常数据:" + results.size() + "条->{" + u_id + "},error:" + e.getLocalizedMessage());
                    userLoginEntityDao.deleteByKey(results.get(0).get_id());
                    loginEntity = results.get(results.size() - 1);
                }
            }
        }
        return loginEntity;
    }

    /**
     * 判断是否保存过 用户的登录信息
     *
     * @param u_id
     * @return
     */
    public synchronized boolean hasLogin(String u_id) {


        return findLoginByUserId(u_id) != null;
    }

    /**
     * 保存登录时间
     *
     * @param userLoginEntity
     */
    public synchronized boolean saveLoginTime(UserLoginEntity userLoginEntity) {

        if (null == userLoginEntity) {
            return false;
        }
        // Zero-padded fields, largest unit first, so comparing these strings as text matches time
        // order, which findLatestLogin depends on; the time uses the device's default time zone.
        String timeFormatter = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(timeFormatter);
        String u_time = df.format(new Date());
        if (null != userLoginEntity) {
            userLoginEntity.setUserloginTime(u_time);
        }
        // Saved with insert-or-replace; a positive row id means success.
        long result = save(userLoginEntity);
        return !(result <= 0);
    }

    /**
     * 更新 性别
     *
     * @param gender
     * @param userId
     * @return
     */
    public synchronized boolean updateGender(String gender, String userId) {

        UserLoginEntity entity = findLoginByUserId(userId);
        if (null == entity) {
            return false;
        }

        boolean isChanged = false;

        // The row is written only when StringUtils2.isValid accepts gender; otherwise nothing is
        // stored and false is returned, even if the user exists.
        if (StringUtils2.isValid(gender)) {
            entity.setGender(gender);
            isChanged = true;
        }
        if (isChanged) {
            userLoginEntityDao.update(entity);
        }

        return isChanged;
    }

    /**
     * 保存登录账号数据
     *
     * @param loginUser
     * @return
     */
    @Override
    public synchronized long insert(UserLoginEntity loginUser) {
        // Defers to BaseDao.insert rather than to the generated DAO used by the other writes.
        return super.insert(loginUser);
    }

    /**
     * 新密码
     * @param userPassword
     * @param u_id
     * @return
     */
    public synchronized boolean updatePassword(String userPassword, String u_id) {

        UserLoginEntity entity = findLoginByUserId(u_id);
        if (null != entity) {
            // Stores the value exactly as passed; a user without a login row returns false.
            entity.setUserPassword(userPassword);
            userLoginEntityDao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * 删除用户登录表中的数据
     * @param userId
     * @return
     */
    public synchronized boolean deleteLogin(String userId) {

        UserLoginEntity userEntity = findLoginByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        // Deletes only the row findLoginByUserId returns; in the duplicate case that lookup has
        // already removed the oldest one.
        userLoginEntityDao.delete(userEntity);
        return true;
    }

    /**
     * 查询登录表中 登录时间最近的信息
     * @return
     */
    public synchronized UserLoginEntity findLatestLogin() {
        // Orders the whole table by login time text, newest first, and returns the head of the
        // list. In SQLite a null time sorts after all others in descending order, and an empty
        // table gives null.
        Query<UserLoginEntity> query = userLoginEntityDao.queryBuilder().orderDesc(UserLoginEntityDao.Properties.UserloginTime).build();
        List<UserLoginEntity> userEntities = query.list();
        if (userEntities != null && userEntities.size() > 0) {
            return userEntities.get(0);
        }
        return null;
    }
}
