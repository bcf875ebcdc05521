/*
 * Stores top chat messages per sender and picks the one to show. findTopByFromUserId rejects an
 * empty id and delegates to findLatestByFromUserId. That method loads the sender's rows newest _id
 * first, then sorts them with the comparator so the highest dialog level comes first, with ties
 * going to the larger _id. Rows are added with a plain insert and removed by entity or by key.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 最新聊天的第一条数据
 */
public class NewchatTopMessageDao extends BaseDao<NewchatTopMessageEntity> {

    public static final String TABLE_NAME = "tab_newchat_top_message";
    private NewchatTopMessageEntityDao newchatTopMessageEntityDao;
    private static final String TAG = "NewchatTopMessageDBDao";

    public NewchatTopMessageDao(String tableName) {
        super(tableName);
        newchatTopMessageEntityDao = DaoManager.getInstance().getNewchatTopMessageEntityDao();
    }

    public synchronized boolean insertTopMessage(NewchatTopMessageEntity messageEntity) {
        if (messageEntity == null) {
            return false;
        }
        return insert(messageEntity) > 0;
    }


    public List<NewchatTopMessageEntity> findAllByFromUserId(String fromUserId) {
        List<NewchatTopMessageEntity> list = null;
        try {
            // Query exceptions are swallowed, and an empty list is returned instead of null.
            list = newchatTopMessageEntityDao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq(fromUserId)).build().list();
        } catch (Exception e) {
        }
        return list == null ? new ArrayList<NewchatTopMessageEntity>() : list;
    }

    public NewchatTopMessageEntity findLatestByFromUserId(String fromUserId) {
        NewchatTopMessageEntity newchatEntity = null;
        List<NewchatTopMessageEntity> list = null;
        try {
            // Ordering by _id descending before sorting means a failed sort still leaves the
            // newest row first for the catch branch.
            list = newchatTopMessageEntityDao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq(fromUserId)).orderDesc(NewchatTopMessageEntityDao.Properties._id).build().list();
            if (ListUtils.isNotEmpty(list)) {
                Collections.sort(list, comparator);
                newchatEntity = list.get(0);
            }
        } catch (Exception e) {
            // Only reached with a non-empty list when the sort fails after the query; a failed
            // query leaves the result null.
            if (list != null && list.size() > 0) {
                newchatEntity = list.get(0);
            }
        }
        return newchatEntity;
    }

    /**
     * A null entry compares equal to anything. A missing or non-numeric dialog level gets the
     * shared default value and is then compared like any other number.
     */
    private final Comparator<NewchatTopMessageEntity> comparator = new Comparator<NewchatTopMessageEntity>() {
        @Override
        public int compare(NewchatTopMessageEntity entity1, NewchatTopMessageEntity entity2) {
            if (entity1 == null || entity2 == null) {
                return 0;
            }

            // 没有或无法解析的等级使用的默认值
            int level1 = 536870911;
            if (StringUtils2.isNotEmpty(entity1.getDialog_level())) {
                try {
                    level1 = Integer.parseInt(entity1.getDialog_level());
                } catch (Exception e) {
                    level1 = 536870911;
                    e.printStackTrace();
                }
            }

            int level2 = 536870911;
            if (StringUtils2.isNotEmpty(entity2.getDialog_level())) {
                try {
                    level2 = Integer.parseInt(entity2.getDialog_level());
                } catch (Exception e) {
                    level2 = 536870911;
                    e.printStackTrace();
                }
            }

            // Example: levels "3" and "7" put the 7 entry first; two entries at level 5 with _id
            // 10 and 12 put 12 first.
            if (level1 == level2)
                return (int) (entity2.get_id() - entity1.get_id());
            else
                return level2 - level1;
        }
    };

    public synchronized NewchatTopMessageEntity findTopByFromUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }

        return findLatestByFromUserId(userId);

    }

    @Override
    public boolean delete(NewchatTopMessageEntity entity) {
        if (entity == null) return false;
        newchatTopMessageEntityDao.delete(entity);
        // The row is removed through greenDAO first; the inherited delete then runs and its result
        // is returned.
        return super.delete(entity);
    }

    @Override
    public long insert(NewchatTopMessageEntity entity) {
        return newchatTopMessageEntityDao.insert(entity);
    }

    @Override
    public void createTables() {
    }

    public synchronized boolean deleteByKey(long id) {
        // Returns true without checking whether a row with this key existed.
        newchatTopMessageEntityDao.deleteByKey(id);
        return true;
    }
}
