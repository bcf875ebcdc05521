/*
 * Lazily created singleton that fronts the data layer. It hands out per-name DatabaseSession
 * objects and flips the DBHelper debug flag. initDaos rebuilds the cache DAOs: it clears the
 * DynamicNoticeCache instance, runs CacheSetup.init, then asks each DAO singleton in turn to
 * create its tables.
 */
package com.rensavio.android.data;

import android.content.Context;

import com.rensavio.android.data.db.DBHelper;
import com.rensavio.android.data.db.DatabaseSession;
import com.rensavio.android.data.db.cache.AppLogDao;
import com.rensavio.android.data.db.cache.AvatarAlbumDao;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.db.cache.ChatHistoryDao;
import com.rensavio.android.data.db.cache.CpDailyDraftDao;
import com.rensavio.android.data.db.cache.DynamicDraftCache;
import com.rensavio.android.data.db.cache.DynamicNoticeCache;
import com.rensavio.android.data.db.cache.ExpressionCache;
import com.rensavio.android.data.db.cache.LocalMessageIdDao;
import com.rensavio.android.data.db.cache.MessageIdDao;
import com.rensavio.android.data.db.cache.NewChatTopDao;
import com.rensavio.android.data.db.cache.UserLocalDao;
import com.rensavio.android.data.db.cache.UserServerDataCache;
import com.obdario.control.init.AppConfig;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
/**
 * 数据层入口
 */
public class DataManager {

    /**
     * volatile so a thread passing the unlocked null check in getInstance sees a fully built
     * object. The second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    private static volatile DataManager instance;
    /**
     * Read from AppConfig.appContext when the singleton is built, so it holds whatever value that
     * field had at the first getInstance call.
     */
    private Context context = AppConfig.appContext;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        DBHelper.debugEnabled = debug;
    }

    public DatabaseSession openDatabase(Context context, String dbname) {
        // Returns the session cached for dbname, so repeated calls with the same name return the
        // same object rather than opening anew.
        return DatabaseSession.getInstance(context, dbname);
    }

    /**
     * 重置并初始化各缓存 DAO
     */
    public void initDaos() {
        DynamicNoticeCache.clearInstance();
        CacheSetup.init();
        ExpressionCache.getInstance().createTables();
        ChatHistoryDao.getInstance().createTables();
        DynamicDraftCache.getInstance().createTables();
        AvatarAlbumDao.getInstance().createTables();
        UserLocalDao.getInstance().createTables();
        UserServerDataCache.getInstance().createTables();
        AppLogDao.getInstance().createTables();
        LocalMessageIdDao.getInstance().createTables();
        NewChatTopDao.getInstance().createTables();
        MessageIdDao.getInstance().createTables();
        CpDailyDraftDao.getInstance().createTables();
    }

    private void putKv(String key, Object value) {
        // Writes into the preference file named ailaio_kv_file; the value is passed through as an
        // Object.
        PreferenceHelper.getInstance().put("ailaio_kv_file", key, value, false);
    }
}
