/*
 * Keeps a local table of notices through a lazily created singleton and the generated notice DAO.
 * Single inserts convert the time to milliseconds and reuse the stored row's primary key when the
 * notice id already exists, so a repeated notice replaces its row instead of adding one. Lookups
 * by notice id repair duplicate rows when the unique query fails. The paging methods skip pageNo *
 * pageSize rows and order by time or by primary key. clearInstance or createTables drops the
 * singleton, so the next getInstance binds to the user id current at that time.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.utils.DataCollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DynamicNoticeCache extends BaseDao<DynamicNoticeEntity> {
    public static final String TABLE_NAME = "tab_dynamic_notice";
    private DynamicNoticeEntityDao noticeDao;

    private static volatile DynamicNoticeCache instance = null;

    private DynamicNoticeCache(String userId) {
        super(userId);
        noticeDao = DaoManager.getInstance().getDynamicNoticeEntityDao();
    }

    public static DynamicNoticeCache getInstance() {
        if (instance == null) {
            synchronized (DynamicNoticeCache.class) {
                if (instance == null) {
                    String occupantId = UserManager.getInstance().getUserId();
                    instance = new DynamicNoticeCache(occupantId);
                }
            }
        }
        return instance;
    }

    /**
     * Discards the singleton so the next getInstance builds a fresh cache with the user id
     * UserManager then reports.
     */
    public static void clearInstance() {
        instance = null;
    }

    public long insertNotice(DynamicNoticeEntity notice) {
        try {
            // A 10-digit value is treated as seconds and gets three zeros appended, so 1700000000
            // becomes 1700000000000; values of any other length are stored unchanged, and a parse
            // failure is ignored.
            if (String.valueOf(notice.getTime()).length() == 10)
                notice.setTime(Long.parseLong(notice.getTime() + "000"));
        } catch (Exception e) {
        }
        // Copying the stored _id makes insertOrReplace overwrite the existing row for this notice
        // id rather than add a second one.
        DynamicNoticeEntity entityDB = getNoticeById(notice.getNotice_id());
        if (entityDB != null) {
            notice.set_id(entityDB.get_id());
        }
        return noticeDao.insertOrReplace(notice);
    }

    @Override
    public void createTables() {
        this.instance = null;
    }

    public DynamicNoticeEntity getNoticeById(String noticeId) {
        if (StringUtils2.isEmpty(noticeId)) return null;
        DynamicNoticeEntity entity = null;
        try {
            // unique() throws DaoException when more than one row matches; the handler then
            // reloads all matches ordered by _id.
            entity = noticeDao.queryBuilder().where(DynamicNoticeEntityDao.Properties.Notice_id.eq(noticeId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<DynamicNoticeEntity> list = noticeDao.queryBuilder().where(DynamicNoticeEntityDao.Properties.Notice_id.eq(noticeId)).orderAsc(DynamicNoticeEntityDao.Properties._id).build().list();
                if (DataCollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    ErrorLogger.logError("", "DynamicNoticeDBDao getMessageByMsgId 异常数据:" + list.size() + noticeId + "},error:" + e.getLocalizedMessage());
                    // For three matching rows, only the row with the lowest _id is deleted and the
                    // one with the highest _id is returned, so the middle row stays; with zero or
                    // one row the method returns null.
                    noticeDao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public DynamicNoticeEntity getLatestNotice() {
        // Returns the row with the highest _id, or null when the table is empty.
        List<DynamicNoticeEntity> list = noticeDao.queryBuilder().limit(1).orderDesc(DynamicNoticeEntityDao.Properties._id).list();
        if (DataCollectionUtils.isNotEmpty(list))
            return list.get(0);
        else
            return null;
    }

    public void clearAll() {
        noticeDao.deleteAll();
    }

    public List<DynamicNoticeEntity> getNoticePage(int pageNo, int pageSize) {
        // Page numbers start at 0: pageNo 2 with pageSize 20 skips 40 rows and returns rows 41 to
        // 60, newest time first.
        return noticeDao.queryBuilder().offset(pageNo * pageSize).limit(pageSize).orderDesc(DynamicNoticeEntityDao.Properties.Time).build().list();
    }

    public void insertNotices(List<DynamicNoticeEntity> list) {
        if (DataCollectionUtils.isNotEmpty(list)) {
            // Writes the whole list in one transaction, but unlike insertNotice it neither
            // converts times nor looks up existing _id values.
            noticeDao.insertOrReplaceInTx(list);
        }
    }

    public List<DynamicNoticeEntity> getNoticePageById(int pageNo, int pageSize) {
        return noticeDao.queryBuilder().offset(pageNo * pageSize).limit(pageSize).orderDesc(DynamicNoticeEntityDao.Properties._id).build().list();
    }

    public List<DynamicNoticeEntity> getNoticePageBefore(int pageNo, int pageSize, long before) {
        // Only notices with a time strictly below before are counted, and the offset applies
        // within that filtered set.
        return noticeDao.queryBuilder().where(DynamicNoticeEntityDao.Properties.Time.lt(before)).offset(pageNo * pageSize).limit(pageSize).orderDesc(DynamicNoticeEntityDao.Properties.Time).build().list();
    }

    public DynamicNoticeEntity getOldestNotice() {
        // Returns the notice with the smallest time, or null when the table is empty.
        List<DynamicNoticeEntity> list = noticeDao.queryBuilder().limit(1).orderAsc(DynamicNoticeEntityDao.Properties.Time).list();
        if (DataCollectionUtils.isNotEmpty(list))
            return list.get(0);
        else
            return null;
    }

    public void deleteNoticePage(int pageNo, int pageSize) {
        // Selects the same rows getNoticePageById returns for the same arguments, since both order
        // by _id descending with the same offset and limit.
        List<DynamicNoticeEntity> list = noticeDao.queryBuilder().limit(pageSize).offset(pageNo * pageSize).orderDesc(DynamicNoticeEntityDao.Properties._id).list();
        if (DataCollectionUtils.isNotEmpty(list)) {
            noticeDao.deleteInTx(list);
        }
    }
}
