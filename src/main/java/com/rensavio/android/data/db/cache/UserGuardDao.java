/*
 * Stores guard-list rows, each tagged with the id of the user whose list it belongs to. It reads
 * or clears that list by that relation id.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.obdario.common.util.StringUtils2;

import java.util.ArrayList;

import org.greenrobot.greendao.query.DeleteQuery;

public class UserGuardDao extends BaseDao<UserGuardEntity> {

	public static final String TABLE_NAME = "tab_user_guard";

	private UserGuardEntityDao userGuardEntityDao;

	public UserGuardDao(String inUserId) {
		super(inUserId);
		userGuardEntityDao = DaoManager.getInstance().getUserGuardEntityDao();
	}

	@Override
	public void createTables() {

	}

	@Override
	public long insert(UserGuardEntity entity) {

		return userGuardEntityDao.insert(entity);
	}

	public synchronized boolean saveGuard(String userId, UserGuardEntity entity) {

		// Mutates the caller's entity before inserting, so the entity must not be null. Any insert
		// failure returns false instead of throwing.
		entity.setRelation_userid(userId);
		try {
			long result = insert(entity);
			return !(result <= 0);
		} catch (Exception e) {
			return false;
		}
	}

    /**
     * 根据关联用户Id 删除守护列表信息
     * @param userId
     * @return
     */
    public synchronized boolean deleteByRelationUserId(String userId) {
        if (StringUtils2.isEmpty(userId)){
            return false;
        }
        DeleteQuery<UserGuardEntity> buildDelete = userGuardEntityDao.queryBuilder().where(UserGuardEntityDao.Properties.Relation_userid.eq(userId)).buildDelete();
        // Removes every row for the relation id in one statement and returns true even when none
        // matched; loaded entities are not detached.
        buildDelete.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
	 * 查询用户守护列表
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized ArrayList<UserGuardEntity> findGuardsByRelationUserId(
			String userId) {
		if (StringUtils2.isEmpty(userId)) {
			return null;
		}
		// An empty id returns null rather than an empty list. The query result is cast, so callers
		// receive it typed as ArrayList.
		return (ArrayList<UserGuardEntity>)userGuardEntityDao.queryBuilder()
				.where(UserGuardEntityDao.Properties.Relation_userid
						.eq(userId)).build().list();
	}
}
