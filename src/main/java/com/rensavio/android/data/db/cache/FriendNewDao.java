/*
 * Keeps a second friend table in which a user id maps to a row carrying a first letter.
 * saveOrUpdate inserts the whole entity when the user has no row; otherwise it copies only the
 * non-empty first letter onto the stored row, so that row's other fields are not replaced. Lookups
 * take the first matching row, and removal is by user id or of the whole table.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.obdario.common.util.StringUtils2;

import java.util.List;

/**
 * 新的关注数据库操作类
 */
public class FriendNewDao extends BaseDao<FriendNewEntity> {

    public static final String TABLE_NAME = "tab_friend_new";
    private FriendNewEntityDao friendNewEntityDao;

    public FriendNewDao(String tableName) {
        super(tableName);
        friendNewEntityDao = DaoManager.getInstance().getFriendNewEntityDao();
    }

    @Override
    public long save(FriendNewEntity entity) {
        // No null check here, unlike saveOrUpdate, which rejects a null entity or an empty user id
        // before writing.
        return friendNewEntityDao.insertOrReplace(entity);
    }

    @Override
    public boolean update(FriendNewEntity entity) {
        friendNewEntityDao.update(entity);
        return true;
    }

    /**
     * 保存or 更新
     */
    public synchronized boolean saveOrUpdate(FriendNewEntity entity) {
        if (null == entity || TextUtils.isEmpty(entity.getUserid())) return false;
        // Example: an entity for "u1" with letter "B" changes an existing u1 row's letter to "B";
        // if u1 has no row, the whole entity is inserted.
        return existsByUserId(entity.getUserid()) ? updateFirstLetter(entity) : insertEntity(entity);
    }

    /**
     * 通过userId 判断好友是否存在
     */
    public synchronized boolean existsByUserId(String userId) {
        FriendNewEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 删除好友
     */
    public synchronized boolean deleteByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        friendNewEntityDao.queryBuilder().where(FriendNewEntityDao.Properties.Userid.eq(userId)).buildDelete().
                executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 插入一个新得好友
     */
    private synchronized boolean insertEntity(FriendNewEntity entity) {
        // insertOrReplace returns the row id, so a positive value means the row was written.
        return friendNewEntityDao.insertOrReplace(entity) > 0;
    }

    /**
     * 更新首字母
     */
    public synchronized boolean updateFirstLetter(FriendNewEntity newEntity) {
        if (null == newEntity) return false;
        // 更新
        FriendNewEntity entity = findByUserId(newEntity.getUserid());
        // An empty new letter returns false and leaves the stored one as it was instead of
        // clearing it.
        if (null != entity && !TextUtils.isEmpty(newEntity.getFirstLetter())) {
            entity.setFirstLetter(newEntity.getFirstLetter());
            return update(entity);
        } else {
            return false;
        }
    }

    /**
     * 查找一个好友
     */
    public FriendNewEntity findByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }

        // Several rows for one id are not treated as an error here; the first returned is used.
        List<FriendNewEntity> list = friendNewEntityDao.queryBuilder().where(FriendNewEntityDao.Properties.Userid
                .eq(userId)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 清空所有的好友
     */
    public synchronized int clearAll() {
        friendNewEntityDao.deleteAll();
        // Returns 1 whatever number of rows were deleted.
        return 1;
    }

    @Override
    public void createTables() {

    }
}
