package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.List;

/**
 * The signed-in user's key/value cache, in the tab_app_cache table of the user's database
 * (one row per key, the value as text, usually JSON). Per-user extras of a chat partner
 * (UserCacheExtEntity) are kept in it as JSON under "user_cache_ext_" + that user's id.
 */
public class CacheSetup extends BaseDao<AppCacheEntity> {
    private static final String TAG = "CacheSetup";
    public static final String KEY_USER_CACHE_EXT = "user_cache_ext_";

    private static volatile CacheSetup instance;
    private static String instanceUser;

    protected AppCacheEntityDao cacheDao;
    private final GsonParse gson = new GsonParse();

    public CacheSetup(String dbName) {
        super(dbName);
        cacheDao = database.getDaoSession().getAppCacheEntityDao();
    }

    /** The cache of the signed-in user (a new one after the user changes). */
    public static CacheSetup getInstance() {
        String user = UserManager.getInstance().getUserId();
        if (instance == null || !TextUtils.equals(instanceUser, user)) {
            synchronized (CacheSetup.class) {
                if (instance == null || !TextUtils.equals(instanceUser, user)) {
                    instance = new CacheSetup(user);
                    instanceUser = user;
                }
            }
        }
        return instance;
    }

    /** Drops the current instance and opens the signed-in user's cache, creating its table. */
    public static void init() {
        synchronized (CacheSetup.class) {
            instance = null;
            instanceUser = null;
        }
        getInstance().createTables();
    }

    @Override
    public void createTables() {
        AppCacheEntityDao.createTable(database.getDaoSession().getDatabase(), true);
    }

    private AppCacheEntity findEntity(String key) {
        if (key == null) {
            return null;
        }
        try {
            List<AppCacheEntity> list = cacheDao.queryBuilder()
                    .where(AppCacheEntityDao.Properties.Key.eq(key))
                    .orderDesc(AppCacheEntityDao.Properties._id)
                    .list();
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            ErrorLogger.logWithTag(TAG, "find " + key + ": " + e.getLocalizedMessage());
            return null;
        }
    }

    /** The text stored under key, or "" when there is none. */
    public String getString(String key) {
        AppCacheEntity e = findEntity(key);
        return e == null || e.getJson() == null ? "" : e.getJson();
    }

    /** Stores value under key, replacing what was there. */
    public synchronized void putString(String key, String value) {
        if (key == null) {
            return;
        }
        try {
            AppCacheEntity e = findEntity(key);
            if (e == null) {
                e = new AppCacheEntity();
                e.setKey(key);
            }
            e.setJson(value);
            cacheDao.insertOrReplace(e);
        } catch (Exception ex) {
            ErrorLogger.logWithTag(TAG, "put " + key + ": " + ex.getLocalizedMessage());
        }
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public synchronized void remove(String key) {
        AppCacheEntity e = findEntity(key);
        if (e != null && e.get_id() != null) {
            try {
                cacheDao.deleteByKey(e.get_id());
            } catch (Exception ex) {
                ErrorLogger.logWithTag(TAG, "remove " + key + ": " + ex.getLocalizedMessage());
            }
        }
    }

    // ---- per-user extras ----

    /** The extras kept for userId, or null when none were saved. */
    public UserCacheExtEntity getUserCacheExt(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String json = getString(KEY_USER_CACHE_EXT + userId);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserCacheExtEntity.class);
    }

    public UserCacheExtEntity query(String userId) {
        return getUserCacheExt(userId);
    }

    public UserCacheExtEntity findByUserId(String userId) {
        return getUserCacheExt(userId);
    }

    public UserCacheExtEntity getUserCache(String userId) {
        return getUserCacheExt(userId);
    }

    public void saveUserCacheExt(String userId, UserCacheExtEntity entity) {
        if (TextUtils.isEmpty(userId) || entity == null) {
            return;
        }
        putString(KEY_USER_CACHE_EXT + userId, gson.toJson(entity));
    }

    public void save(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }

    public void saveUserCache(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }
}
