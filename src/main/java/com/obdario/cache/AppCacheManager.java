/*
 * Persists and reads AppCacheEntity rows by a string key through the greenDAO DAO inherited from
 * the base class as cacheDao. Writes go through insertOrReplace. Reads return the first row whose
 * Key column matches, or null. Both methods log database exceptions and swallow them rather than
 * throwing.
 */
package com.obdario.cache;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class AppCacheManager extends CacheSetup {

    private static final String LOG_TAG = "NearbyFactory";

    public AppCacheManager(String cacheName) {
        super(cacheName);
    }

    public void saveJsonData(AppCacheEntity jsonBean) {
        if (jsonBean == null) {
            return;
        }
        Logger.log(LOG_TAG, "json:" + jsonBean.getJson());
        Logger.log(LOG_TAG, "jsonKey:" + jsonBean.getKey());
        try {
            // insertOrReplace overwrites a row with the same primary key instead of failing on the
            // duplicate.
            cacheDao.insertOrReplace(jsonBean);
        } catch (Exception e) {
            ErrorLogger.log(LOG_TAG + " insertJsonData" + e.toString());
        }
        Logger.log(LOG_TAG, "保存成功");
    }

    public AppCacheEntity getJsonData(String key) {
        try {
            List<AppCacheEntity> jsonBeans = cacheDao.queryBuilder().where(AppCacheEntityDao.Properties.Key.eq(key)).list();
            // A null or empty result list means there is no cached entry for this key, so the
            // method returns null.
            if (!ListUtils.isNotEmpty(jsonBeans)) {
                return null;
            }
            return jsonBeans.get(0);
        } catch (Exception e) {
            ErrorLogger.log(LOG_TAG + " getJsonData key:" + key + "," + e.toString());
        }
        return null;
    }

}
