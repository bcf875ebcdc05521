/*
 * Maintains recent-conversation rows addressed by user id, room id or message id. findByUserId and
 * findByRoomId return one row; when a key matches several, they delete the oldest and return the
 * newest. Most setters reuse these lookups in a find, modify, update sequence and return false
 * when nothing is found. Most methods are synchronized on the DAO instance, so such sequences do
 * not interleave with one another. The save variants differ in the key they match on and in
 * whether they may insert.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.RechentMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 最近消息表的数据库操作
 */
public class RecentMessageDao extends BaseDao<RechentMessageEntity> {

    public static final String TABLE_NAME = "tab_recent_message";
    private RechentMessageEntityDao recentMessageDao;
    private static final String LOG_TAG = "RecentMessageDBDao";

    public RecentMessageDao(String dbName) {
        super(dbName);
        recentMessageDao = database.getDaoSession().getRechentMessageEntityDao();
    }

    @Override
    public void createTables() {

    }

    @Override
    public synchronized long save(RechentMessageEntity entity) {
        // A null entity returns 0, which saveSafely treats as failure; otherwise the result is the
        // row id from insertOrReplace.
        if (entity == null) return 0;
        return recentMessageDao.insertOrReplace(entity);
    }

    public synchronized boolean saveSafely(RechentMessageEntity entity) {
        if (entity == null) return false;
        // Any exception from the write becomes false. save is synchronized on the same instance,
        // and the calling thread already holds that lock.
        try {
            return save(entity) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 保存或者更新
     *
     * @param entity
     * @return
     */
    public synchronized boolean saveOrUpdate(RechentMessageEntity entity) {
        if (entity == null) return false;
        // Matches by room id. When a row exists, its _id is copied onto entity so the update
        // overwrites that row; otherwise a new row is inserted.
        RechentMessageEntity dbt = findByRoomId(entity.getRoomID());
        // update's boolean is mapped to 1 or -1 so both branches share one positive check, while
        // insert yields the new row id.
        long updcode = -1;
        if (dbt != null) {
            entity.set_id(dbt.get_id());
            updcode = update(entity) ? 1 : -1;
        } else updcode = insert(entity);
        if (updcode > 0) return true;
        return false;
    }

    /**
     * 删除会话
     *
     * @param userid
     * @return
     */
    public synchronized boolean delete(String userid) {
        // Only the row findByUserId returns is removed; if duplicates existed, that lookup has
        // already deleted the oldest one.
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        recentMessageDao.delete(dbt);
        return true;
    }

    /**
     * Same update-or-insert as saveOrUpdate, but matched on user id instead of room id.
     */
    public synchronized boolean saveByUserId(RechentMessageEntity entity) {
        if (entity == null) return false;
        RechentMessageEntity dbt = findByUserId(entity.getUserid());
        long updcode = -1;
        if (dbt != null) {
            // Copying the stored _id makes update target the existing row, since greenDAO updates
            // by key.
            entity.set_id(dbt.get_id());
            Logger.log(LOG_TAG, "", "更新即可");
            updcode = update(entity) ? 1 : -1;
        } else {
            Logger.log(LOG_TAG, "", "新增");
            updcode = insert(entity);
        }
        if (updcode > 0) return true;
        return false;
    }

    public synchronized RechentMessageEntity findByUserId(String userid) {
        // An empty id returns null. Duplicates get the same repair as in findByRoomId. Example:
        // with rows 2, 5 and 8 for one user, row 2 is deleted and row 8 returned, so one call
        // removes only one extra row.
        if (StringUtils2.isEmpty(userid)) return null;
        RechentMessageEntity found = null;
        try {
            found = recentMessageDao.queryBuilder().where(
                    RechentMessageEntityDao.Properties.Userid.eq(userid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<RechentMessageEntity> rows = recentMessageDao.queryBuilder().
                        where(RechentMessageEntityDao.Properties.Userid.eq(userid))
                        .orderAsc(RechentMessageEntityDao.Properties._id).build().list();
                if (CollectionUtils.isNotEmpty(rows) && rows.size() > 1) {
                    ErrorLogger.logWithTag("DBDAO", "RecentMessageDBDao findOneByUserId 异常数据:" + rows.size() + "条->{" + userid + "},error:" + e.getLocalizedMessage());
                    recentMessageDao.deleteByKey(rows.get(0).get_id());
                    found = rows.get(rows.size() - 1);
                }
            }
        }
        return found;
    }

    public boolean existsByUserId(String userid) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        return true;
    }

    public boolean existsByRoomId(String roomid) {
        // Uses list rather than unique, so several rows for a room still count as existing and
        // nothing is deleted.
        if (StringUtils2.isEmpty(roomid)) return false;
        if (!TextUtils.isEmpty(roomid)) {
            List<RechentMessageEntity> rlist = recentMessageDao.queryBuilder().where(
                    RechentMessageEntityDao.Properties.RoomID.eq(roomid)).list();
            if (rlist != null && rlist.size() > 0) return true;
        }
        return false;
    }

    public synchronized boolean clearAtMeByRoomId(String roomid) {
        // Sets isatme to "0" on every row of the room in one transaction. Returns true even when
        // no row matches, and false only for an empty id.
        if (StringUtils2.isEmpty(roomid)) return false;
        List<RechentMessageEntity> rlist = recentMessageDao.queryBuilder().where(
                RechentMessageEntityDao.Properties.RoomID.eq(roomid)).list();
        if (rlist != null && rlist.size() > 0) {
            for (RechentMessageEntity r : rlist) {
                r.setIsatme("0");
            }
            recentMessageDao.updateInTx(rlist);
        }
        return true;
    }

    public synchronized boolean markRead(String roomid) {
        if (StringUtils2.isEmpty(roomid)) return false;
        RechentMessageEntity r = findByRoomId(roomid);
        if (r != null) {
            r.setNewNum(0);
            r.setState(1);
            // The update result is ignored; true only says a row was found.
            update(r);
            return true;
        }
        return false;
    }

    /**
     * Keeps newNum only when it is non-negative and the entity has no room id; every other case
     * forces 0. Example: 5 with no room id stays 5, 5 with a room id becomes 0, and -1 becomes 0.
     */
    private void normalizeNewNum(RechentMessageEntity data) {
        if (data == null) return;
        if (data.getNewNum() >= 0 && TextUtils.isEmpty(data.getRoomID())) {
            data.setNewNum(data.getNewNum());
        } else {
            data.setNewNum(0);
        }
    }

    /**
     * 保存或更新
     *
     * @param entity
     * @return
     */
    public synchronized boolean saveOrUpdateEntity(RechentMessageEntity entity) {
        if (entity == null) return false;
        // Because normalizing comes first, any entity with a room id is stored with newNum 0.
        normalizeNewNum(entity);
        RechentMessageEntity dbt = findByUserId(entity.getUserid());
        long updcode = -1;
        // The stored row is updated only for entities without a room id. An entity with a room id
        // always inserts, even when the user already has a row.
        if (TextUtils.isEmpty(entity.getRoomID()) && dbt != null) {
            entity.set_id(dbt.get_id());
            updcode = update(entity) ? 1 : -1;
        } else updcode = insert(entity);
        if (updcode > 0) return true;
        return false;
    }

    @Override
    public synchronized long insert(RechentMessageEntity entity) {
        // Null returns 0, which callers read as failure.
        if (entity == null) return 0;
        return recentMessageDao.insert(entity);
    }

    @Override
    public synchronized boolean update(RechentMessageEntity entity) {
        if (entity == null) return false;
        // Any exception from greenDAO's update becomes false instead of propagating.
        try {
            recentMessageDao.update(entity);
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    public synchronized boolean setNewNum(String userid, int number) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setNewNum(number);
        // Unlike most other setters, this returns update's own result.
        return update(dbt);
    }

    /**
     * Blanks the message, sets distance to "-1" and zeroes the unread count in a single update
     * whose result is returned; returns false when the user has no row.
     */
    public synchronized boolean clearMessage(String userid) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setMessage("");
        dbt.setDistance("-1");
        dbt.setNewNum(0);
        return update(dbt);
    }

    public synchronized boolean resetAllNewNum() {
        // Loads every row, zeroes newNum and writes all rows back in one transaction; returns
        // false only when the table is empty.
        List<RechentMessageEntity> flist = recentMessageDao.loadAll();
        if (flist != null && flist.size() > 0) {
            for (RechentMessageEntity f : flist) {
                f.setNewNum(0);
            }
            recentMessageDao.updateInTx(flist);
            return true;
        }
        return false;
    }

    public synchronized boolean setDistance(String userid, String distance) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setDistance(distance);
        // update's result is not checked here, nor in setMessage, setState, setFlag, setTop or
        // setTopByRoomId; true only means the row was found.
        update(dbt);
        return true;
    }

    public synchronized boolean setMessage(String userid, String message) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setMessage(message);
        update(dbt);
        return true;
    }

    public synchronized RechentMessageEntity findByRoomId(String roomid) {
        // An empty id returns null. The duplicate repair matches findByUserId, but logs through
        // ErrorLogger.log without a tag.
        if (StringUtils2.isEmpty(roomid)) return null;
        RechentMessageEntity u = null;
        try {
            u = recentMessageDao.queryBuilder().where(
                    RechentMessageEntityDao.Properties.RoomID.eq(roomid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<RechentMessageEntity> rows = recentMessageDao.queryBuilder()
                        .where(RechentMessageEntityDao.Properties.RoomID.eq(roomid))
                        .orderAsc(RechentMessageEntityDao.Properties._id)
                        .build().list();
                if (CollectionUtils.isNotEmpty(rows) && rows.size() > 1) {
                    ErrorLogger.log("RecentMessageDBDao findOneByRoomId 异常数据:" + rows.size() + "条->{" + roomid + "},error:" + e.getLocalizedMessage());
                    recentMessageDao.deleteByKey(rows.get(0).get_id());
                    u = rows.get(rows.size() - 1);
                }
            }
        }
        return u;
    }

    public synchronized boolean setState(String userid, int state) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setState(state);
        update(dbt);
        return true;
    }

    public synchronized boolean removeByRoomId(String roomid) {
        RechentMessageEntity dbt = findByRoomId(roomid);
        if (dbt == null) return false;
        recentMessageDao.delete(dbt);
        return true;
    }

    public synchronized boolean setFlag(String userid, int flag) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setFlag(flag);
        update(dbt);
        return true;
    }

    /**
     * Removes, in one transaction, rows whose ChatRoomType is visitfamily, myroom or chat. Returns
     * true whether rows were deleted, none matched, or an exception was caught.
     */
    public synchronized boolean deleteTemporaryRooms() {
        try {
            List<RechentMessageEntity> list = recentMessageDao.queryBuilder()
                    .whereOr(RechentMessageEntityDao.Properties.ChatRoomType.eq("visitfamily"),
                            RechentMessageEntityDao.Properties.ChatRoomType.eq("myroom"),
                            RechentMessageEntityDao.Properties.ChatRoomType.eq("chat"))
                    .build().list();
            if (ListUtils.isNotEmpty(list)) recentMessageDao.deleteInTx(list);
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Update-only: rows matching the room id are overwritten and nothing is ever inserted. Returns
     * true even when no row matches, and false for a null entity or empty room id.
     */
    public synchronized boolean saveByRoomId(RechentMessageEntity entity) {
        if (entity == null) return false;
        if (StringUtils2.isEmpty(entity.getRoomID())) return false;
        // The room id is non-empty here, so normalizeNewNum always zeroes a non-negative count.
        // Example: 3 becomes 0, while -2 skips the call and stays -2.
        if (entity.getNewNum() >= 0) normalizeNewNum(entity);
        List<RechentMessageEntity> rows = recentMessageDao.queryBuilder().where(
                RechentMessageEntityDao.Properties.RoomID.eq(entity.getRoomID())).build().list();
        if (rows != null && rows.size() > 0) {
            Logger.log("RecentMessageDBDao", "理论上只有一条数据");
            // Each pass sets entity's _id to that row, so every duplicate row receives the same
            // content.
            for (RechentMessageEntity r : rows) {
                entity.set_id(r.get_id());
                update(entity);
            }
        }
        return true;
    }

    public synchronized boolean setTop(String userid, int top) {
        RechentMessageEntity dbt = findByUserId(userid);
        if (dbt == null) return false;
        dbt.setTop(top);
        update(dbt);
        return true;
    }

    public synchronized boolean setTopByMsgId(String msgid, int top) {
        if (StringUtils2.isEmpty(msgid)) return false;
        // Sets top on every row with this message id in one transaction; returns false for an
        // empty id or no match.
        List<RechentMessageEntity> rows = recentMessageDao.queryBuilder().where(
                RechentMessageEntityDao.Properties.MsgID.eq(msgid)).list();
        if (rows != null && rows.size() > 0) {
            for (RechentMessageEntity r : rows) {
                r.setTop(top);
            }
            recentMessageDao.updateInTx(rows);
            return true;
        }
        return false;
    }

    public synchronized boolean setTopByRoomId(String roomid, int top) {
        // Goes through findByRoomId, so duplicate rows for the room are pruned before the newest
        // one is updated.
        RechentMessageEntity dbt = findByRoomId(roomid);
        if (dbt == null) return false;
        dbt.setTop(top);
        update(dbt);
        return true;
    }
}
