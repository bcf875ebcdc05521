/*
 * Records downloaded gifts by gift id, with a state and a time stamp. Rows are added with a plain
 * insert and found with findByGiftId, which expects one row per gift id. updateState changes the
 * found row in place, and delete removes every row for an id.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 下载礼物
 */
public class GiftDownloadDao extends BaseDao<GiftDownloadEntity> {

    public static final String TABLE_NAME = "gift_downloads";
    private GiftDownloadEntityDao giftDownloadEntityDao;

    public GiftDownloadDao(String tableName) {
        super(tableName);
        giftDownloadEntityDao = DaoManager.getInstance().getGiftDownloadEntityDao();
    }

    /**
     * 保存下载的礼物
     */
    public synchronized boolean saveDownload(GiftDownloadEntity giftEntity) {
        boolean isUpdateSuccess = false;
        try {
            // A positive row id means success; any exception from the insert is swallowed and
            // reported as false.
            if (insert(giftEntity) > 0) {
                isUpdateSuccess = true;
            }
        } catch (Exception e) {
        }
        return isUpdateSuccess;
    }

    @Override
    public long insert(GiftDownloadEntity entity) {
        // A plain insert, unlike the insertOrReplace used by the other daos here.
        return giftDownloadEntityDao.insert(entity);
    }

    /**
     * 查询下载的礼物
     */
    public GiftDownloadEntity findByGiftId(String giftId) {
        // Not synchronized itself; findGiftDownload and updateState call it while holding the
        // instance lock. On a DaoException from unique(), the rows are reread oldest-first, the
        // first is deleted and the last returned. Fewer than two rows, or any other exception,
        // gives null.
        if (StringUtils2.isEmpty(giftId)) {
            return null;
        }

        GiftDownloadEntity entity = null;
        try {
            entity = giftDownloadEntityDao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq(giftId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                //greendao exception
                List<GiftDownloadEntity> list = giftDownloadEntityDao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq(giftId)).orderAsc(GiftDownloadEntityDao.Properties._id).build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {

                    ErrorLogger.report("", "" + list.size() + "" + giftId + "},error:" + e.getLocalizedMessage());
                    giftDownloadEntityDao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * 查询下载的礼物
     */
    public synchronized GiftDownloadEntity findGiftDownload(String giftId) {
        return findByGiftId(giftId);
    }

    /**
     * 删除数据
     */
    public synchronized boolean delete(String giftId) {
        if (StringUtils2.isEmpty(giftId)) {
            return false;
        }
        // Removes duplicates too, and reports true whether or not any row matched.
        giftDownloadEntityDao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq(giftId)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 更新状态
     */
    public synchronized boolean updateState(String id, String time, int state) {
        // id is a gift id; nothing is created when no row exists.
        GiftDownloadEntity entity = findByGiftId(id);
        if (entity == null) {
            return false;
        }
        entity.setTime_stamp(time);
        entity.setState(state);
        update(entity);
        return true;
    }

    /**
     * 找到所有的礼物
     */
    public synchronized List<GiftDownloadEntity> findAll() {
        // Includes any duplicates that findByGiftId has not yet cleaned up.
        return giftDownloadEntityDao.loadAll();
    }

    @Override
    public void createTables() {
    }

}
