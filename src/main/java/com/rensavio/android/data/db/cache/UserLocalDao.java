/*
 * Keeps local per-user base records in a single lazily created instance tied to the user id that
 * was current when it was built. Writes go through insert, which here means insert-or-replace.
 * Lookups by user id repair tables holding several rows for one id by deleting the oldest and
 * returning the newest. createTables drops the cached instance so the next getInstance starts
 * afresh.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserLocalEntityDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;

/**
 * Description :数据库  本地用户基本信息 操作类
 */
public class UserLocalDao extends BaseDao<UserLocalEntity> {
	public static final String TABLE_NAME = "tab_user_local";
	private UserLocalEntityDao userLocalEntityDao;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private UserLocalDao(String user_id) {
		super(user_id);
		userLocalEntityDao = DaoManager.getInstance().getUserLocalEntityDao();
	}

	private volatile static UserLocalDao instance;

	/**
	 * 返回单例
	 *
	 * @return
	 */
	public static UserLocalDao getInstance() {
		// Double-checked locking over the volatile field; the user id is read from UserManager
		// only when the instance is first built.
		if (instance == null) {
			synchronized (UserLocalDao.class) {
				if (instance == null) {
					String user_id = UserManager.getInstance().getUserId();
					instance = new UserLocalDao(user_id);
				}
			}
		}
		return instance;
	}

	@Override
	public void createTables() {
		instance = null;
	}

	/**
	 * 保存或 更新用户信息
	 *
	 * @param entity
	 * @return
	 */
	@Override
	public synchronized long insert(UserLocalEntity entity) {
		// Overrides plain insert with insertOrReplace, so a row with an existing _id is
		// overwritten; null returns 0.
		if (entity == null) {
			return 0;
		}
		return userLocalEntityDao.insertOrReplace(entity);
	}

	public UserLocalEntity findUserByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)){
            return null;
        }
        UserLocalEntity userLocalEntity = null;
        try {
            // unique() throws DaoException on more than one match; with ids 3 and 6, row 3 is
            // deleted and row 6 returned. Other exceptions leave the result null.
            userLocalEntity = userLocalEntityDao.queryBuilder().where(UserLocalEntityDao.Properties.Userid.eq(userId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                Query<UserLocalEntity> query = userLocalEntityDao.queryBuilder().where(UserLocalEntityDao.Properties.Userid.eq(userId)).orderAsc(UserLocalEntityDao.Properties._id).build();
                List<UserLocalEntity> userLocalEntities = query.list();
                if (CollectionUtils.isNotEmpty(userLocalEntities) && userLocalEntities.size() > 1) {
                    ErrorLogger.logError("数据库", "UserLocalDBDao findOneByUserId 异常数据:" + userLocalEntities.size() + "条" + " error:" + e.getLocalizedMessage());
                    userLocalEntityDao.deleteByKey(userLocalEntities.get(0).get_id());
                    userLocalEntity = userLocalEntities.get(userLocalEntities.size() - 1);
                }
            }
        }
        return userLocalEntity;
    }


}
