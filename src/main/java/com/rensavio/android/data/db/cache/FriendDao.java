/*
 * Caches each friend's follow state, dates, blog list, encoded blog general data and handled
 * notice in a greenDAO table keyed by user id. Most methods first look up the user's row with
 * findByUserId, then change it in place through update or write it with save (insertOrReplace).
 * When no row exists, the save paths create one holding only the user id and the field being
 * stored. Most public methods are synchronized on the instance, so the lookup and the write that
 * follows it do not interleave between threads sharing this object.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendEntityDao;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 关注数据库操作类
 */
public class FriendDao extends BaseDao<FriendEntity> {

    public static final String TABLE_NAME = "tab_user_friend";
    /**
     * Taken from the DaoManager singleton rather than derived from the constructor's table name;
     * every query and write here goes through it.
     */
    private FriendEntityDao friendEntityDao;

    public FriendDao(String tableName) {
        super(tableName);
        friendEntityDao = DaoManager.getInstance().getFriendEntityDao();
    }


    @Override
    public synchronized long save(FriendEntity entity) {
        if (entity == null) {
            return 0;
        }

        return friendEntityDao.insertOrReplace(entity);
    }

    /**
     * follow must be a numeric string because it is parsed as an int. 0 deletes every row for the
     * user instead of updating. Example: ("u1","0",d) removes u1's rows and returns true;
     * ("u1","2",d) sets follow and fromdate on u1's row, or returns false if u1 has none.
     */
    public synchronized boolean updateFollowState(String userId, String follow, String fromdate) {
        if (StringUtils2.isEmpty(userId)) {
            return false;
        }
        int followState = Integer.parseInt(follow);
        if (followState == 0) {
            // Deletes by query without detaching, so entity objects already loaded for these rows
            // stay in greenDAO's identity scope.
            friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
            return true;
        }

        FriendEntity friendEntity = findByUserId(userId);
        if (friendEntity != null) {
            friendEntity.setFollow(follow);
            friendEntity.setFromdate(fromdate);
            update(friendEntity);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Null for an empty id or no match. unique() throws a DaoException when several rows match;
     * the rows are then reread oldest-first by _id, the first is deleted and the last returned.
     * Example: with rows _id 3 and 7, row 3 is removed and row 7 returned. With three rows, only
     * the oldest is removed. Any other exception leaves the result null.
     */
    public synchronized FriendEntity findByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }

        FriendEntity entity = null;
        try {
            entity = friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq(userId)).unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                //greendao exception
                List<FriendEntity> list = friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq(userId)).orderAsc(FriendEntityDao.Properties._id).build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {

                    // Safe to read indexes 0 and 1 because this branch requires at least two rows.
                    ErrorLogger.report("", "FriendDBDao findOneByUserId 异常数据:" + list.size() + "" + userId + "" + list.get(0).get_id() + ",1:" + list.get(1).get_id() + "},error:" + e.getLocalizedMessage());
                    friendEntityDao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    //blog_general
    public synchronized String getBlogGeneral(String userId) {

        // The value comes back as stored, which is the AuthFromEncoder form written by
        // saveBlogGeneral. A missing row or an empty field gives "" rather than null.
        FriendEntity entity = findByUserId(userId);
        if (entity != null && !TextUtils.isEmpty(entity.getBlog_general())) {
            return entity.getBlog_general();
        } else
            return "";
    }

    public synchronized String getBlogList(String userId) {

        FriendEntity entity = findByUserId(userId);
        if (entity != null && !TextUtils.isEmpty(entity.getBlog_list())) {
            return entity.getBlog_list();
        } else
            return "";
    }

    /**
     * Returns every matching row with no de-duplication and without taking the instance lock.
     */
    public List<FriendEntity> findAllByUserId(String userId) {
        return friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq(userId)).build().list();
    }

    /**
     * 通过userId 判断是不是好友
     */
    public synchronized boolean existsByUserId(String userId) {
        // A row counts whatever its follow value is, and saveOrUpdateFollow can leave an existing
        // row at "0".
        return findByUserId(userId) != null;
    }

    /**
     * 通过UserId 查找follow状态，
     *
     * @return 0表示没有关注
     */
    public synchronized int getFollowCount(String userId) {
        // An empty follow is treated as "0", so a row with follow "" gives the same 0 as no row.
        FriendEntity entity = findByUserId(userId);
        if (entity != null) {
            String follow = entity.getFollow();
            if (TextUtils.isEmpty(follow)) {
                follow = "0";
            }
            return Integer.parseInt(follow);
        }
        return 0;
    }

    public String getFollow(String userid) {
        FriendEntity entity = findByUserId(userid);
        if (entity != null && !TextUtils.isEmpty(entity.getFollow())) {
            return entity.getFollow();
        }
        return "";
    }

    /**
     * 保存关注Follow
     * FriendEntity存在则更新，不存在则保存
     *
     * @return true 表示数据有更新
     */
    public synchronized boolean saveOrUpdateFollow(String friendId, String follow, String fromdate) {
        if (StringUtils2.isEmpty(friendId)) {
            return false;
        }

        // Stays true for new rows and for a changed follow. Example: the stored follow is "1";
        // calling with "1" still saves the new fromdate but returns false, while calling with "2"
        // returns true.
        boolean isUpdate = true;
        FriendEntity friendEntity = findByUserId(friendId);

        if (friendEntity != null) {
            if (TextUtils.equals(friendEntity.getFollow(), follow)) {
                isUpdate = false;
            }
            friendEntity.setUserid(friendId);
            friendEntity.setFollow(follow);
            friendEntity.setFromdate(fromdate);

        } else {
            // Unfollowing a user who has no row stores nothing.
            if ("0".equals(follow)) {
                return false;
            }
            friendEntity = new FriendEntity();
            friendEntity.setUserid(friendId);
            friendEntity.setFollow(follow);
            friendEntity.setFromdate(fromdate);
        }

        save(friendEntity);
        return isUpdate;
    }

    /**
     * 更新已存在的FriendEntity的follow和todate
     *
     * @return false 表示FriendEntity不存在
     */
    public synchronized boolean updateFollowAndToDate(String friendId, String follow, String todate) {
        boolean isUpdateSuccess = true;
        FriendEntity friendEntity = findByUserId(friendId);

        // Only an existing row is changed; no row is created, and an empty id ends up here through
        // findByUserId returning null.
        if (friendEntity != null) {
            friendEntity.setFollow(follow);
            friendEntity.setTodate(todate);
        } else {
            return false;
        }
        // update in this class always reports true, so false only means no row was found.
        isUpdateSuccess = update(friendEntity);
        return isUpdateSuccess;
    }

    /**
     * 用于保存关注用户的notice
     */
    public synchronized boolean saveHandleNotice(String friendId, String messageJSON) {
        if (StringUtils2.isEmpty(friendId)) {
            return false;
        }

        boolean isUpdateSuccess = false;
        FriendEntity friendEntity = findByUserId(friendId);

        // An existing row keeps its other fields. A new row gets only the user id, so it has no
        // follow value.
        if (friendEntity != null) {
        } else {  //不存在先保存friend
            friendEntity = new FriendEntity();
            friendEntity.setUserid(friendId);
        }
        friendEntity.setHandle_notice(messageJSON);
        if (save(friendEntity) > 0) {
            isUpdateSuccess = true;
        }
        return isUpdateSuccess;
    }

    @Override
    public synchronized boolean update(FriendEntity entity) {
        // greenDAO update writes by primary key, so the entity must already carry its _id; rows
        // affected are not checked.
        friendEntityDao.update(entity);
        return true;
    }

    /**
     * 保存blog list
     */
    public synchronized boolean saveBlogList(String friendId, String blog_list_JSON) {
        if (StringUtils2.isEmpty(friendId)) {
            return false;
        }

        boolean isUpdateSuccess = false;
        FriendEntity friendEntity = findByUserId(friendId);

        if (friendEntity != null) {
        } else {  //不存在先保存friend
            friendEntity = new FriendEntity();
            friendEntity.setUserid(friendId);
        }

        friendEntity.setBlog_list(blog_list_JSON);
        // Exceptions are swallowed, so a failed write just returns false.
        try {
            if (save(friendEntity) > 0) {
                isUpdateSuccess = true;
            }
        } catch (Exception e) {
        }
        return isUpdateSuccess;
    }

    /**
     * 保存编码后的blog general
     */
    public synchronized boolean saveBlogGeneral(String friendId, String blog_general_JSON) {

        FriendEntity friendEntity = findByUserId(friendId);

        if (friendEntity != null) {
        } else {  //不存在先保存friend
            friendEntity = new FriendEntity();
            friendEntity.setUserid(friendId);
        }
        // Stored encoded; getBlogGeneral hands back this encoded form.
        String encode = AuthFromEncoder.encode(blog_general_JSON);
        friendEntity.setBlog_general(encode);
        boolean isUpdateSuccess = false;
        try {
            if (save(friendEntity) > 0) {
                isUpdateSuccess = true;
            }
        } catch (Exception e) {
        }
        return isUpdateSuccess;
    }

    @Override
    public void createTables() {
    }

    /**
     * 插入好友
     */
    public synchronized boolean insertFriend(String userId, String follow, String date) {
        // Builds a fresh entity without looking up the user's stored row, so nothing from that row
        // is carried over.
        FriendEntity friendEntity = new FriendEntity();
        friendEntity.setUserid(userId);
        friendEntity.setFollow(follow);
        friendEntity.setFromdate(date);
        return save(friendEntity) > 0;
    }

    /**
     * 插入好友
     */
    public synchronized boolean insertFriendEntry(String userId, String follow, String date) {
        FriendEntity friendEntity = new FriendEntity();
        friendEntity.setUserid(userId);
        friendEntity.setFollow(follow);
        friendEntity.setFromdate(date);
        return save(friendEntity) > 0;
    }

    /**
     * The parameter order puts todate before fromdate.
     */
    public synchronized boolean insertFriendRange(String userId, String follow, String todate, String fromdate) {
        FriendEntity friendEntity = new FriendEntity();
        friendEntity.setUserid(userId);
        friendEntity.setFollow(follow);
        friendEntity.setFromdate(fromdate);
        friendEntity.setTodate(todate);
        return save(friendEntity) > 0;
    }

    /**
     * The query sets no order, so "latest" is whichever row the database returns last. Duplicates
     * are neither removed nor reported.
     */
    public FriendEntity findLatestByUserId(String chatId) {
        if (StringUtils2.isEmpty(chatId)) {
            return null;
        }
        List<FriendEntity> list = friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq(chatId)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }
}
