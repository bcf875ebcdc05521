/*
 * Keeps one download record per file URL, mapping a remote address to a local file path and a
 * download id. saveDownload looks up an existing row by URL and overwrites it in place, so
 * repeated saves for one URL reuse its primary key. Lookups go through findByFileUrl, which also
 * repairs a table holding several rows for the same URL by deleting the oldest one.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;

/**
 *
 * <p/>
 *
 *  数据库 下载路径管理工具
 */
public class DownloadDao extends BaseDao<DownloadEntity> {

    public static final String TABLE_NAME = "downloads";
    private static final String TAG = "DownloadsDBDao";
    private DownloadEntityDao downloadEntityDao;

    public DownloadDao(String inUserId) {
        super(inUserId);
        downloadEntityDao = DaoManager.getInstance().getDownloadEntityDao();
    }

    @Override
    public void createTables() {

    }

    /**
     * 保存/ 替换 下载信息
     * @param entity
     */
    public void saveDownload(DownloadEntity entity) {
        if (entity == null) {
            return;
        }

        // Reusing the found row keeps its _id, so insertOrReplace overwrites that row instead of
        // adding a second one for the URL; an empty URL never matches and always creates a new
        // row.
        DownloadEntity oldEntity = findByFileUrl(entity.getFileUrl());

        if (null == oldEntity) {
            oldEntity = new DownloadEntity();
            Logger.log(TAG, "新建一条下载记录");
        } else {
            Logger.log(TAG, "更新一条下载记录");
        }

        // Only path, URL and download id are copied; any other field of the passed entity is not
        // stored.
        oldEntity.setFilePath(entity.getFilePath());
        oldEntity.setFileUrl(entity.getFileUrl());
        oldEntity.setDownloadId(entity.getDownloadId());
        try {
            downloadEntityDao.insertOrReplace(oldEntity);
        } catch (Exception e) {
            // Write failures are logged and swallowed, so the caller gets no signal.
            ErrorLogger.logError(TAG + ", updateDownload " + e.getMessage());
        }
    }

    /**
     * 根据 网络地址 查找
     * @param download_url
     * @return
     */
    public DownloadEntity getDownloadByFileUrl(final String download_url) {
        return findByFileUrl(download_url);
    }

    /**
     *
     * 根据 下载地址 查询
     * @param download_url
     * @return
     */
    public  DownloadEntity findByFileUrl(String download_url) {
        if (StringUtils2.isEmpty(download_url)){
            return null;
        }
        DownloadEntity entity = null;
        try {
            // unique() throws DaoException when more than one row matches, which the catch below
            // treats as duplicates; other exceptions leave the result null.
            entity = downloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.FileUrl.eq(download_url)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                Query<DownloadEntity> query = downloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.FileUrl.eq(download_url)).orderAsc(DownloadEntityDao.Properties._id).build();
                List<DownloadEntity> results = query.list();
                // Rows are ordered by ascending _id, the lowest is deleted and the highest
                // returned: with ids 4, 9 and 12, row 4 goes, 12 is returned and 9 stays.
                if (CollectionUtils.isNotEmpty(results) && results.size() > 1) {
                    ErrorLogger.logError("DBDAO", "GreenDao 查询异常数据: DownloadsDBDao findOneByFileUrl" + results.size() + "条->{" + download_url + "},error:" + e.getLocalizedMessage());
                    downloadEntityDao.deleteByKey(results.get(0).get_id());
                    entity = results.get(results.size()-1);
                }
            }
        }
        return entity;
    }
}
