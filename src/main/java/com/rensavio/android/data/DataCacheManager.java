package com.rensavio.android.data;

import com.rensavio.android.data.db.cache.AppLogDao;
import com.rensavio.android.data.db.cache.AvatarAlbumDao;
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

/**
 * Drops the data layer's per-user cache objects (on logout), so the next use opens the then
 * signed-in user's database. Stored rows stay in that user's database.
 */
public final class DataCacheManager {
    private static final DataCacheManager INSTANCE = new DataCacheManager();

    private DataCacheManager() {
    }

    public static DataCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        if (com.rensavio.obdario.commonlibrary.constants.UserManager.getInstance().getUserId().isEmpty()) {
            // nobody signed in: no per-user cache is open (getting one now would open a database named "")
            return;
        }
        DynamicNoticeCache.clearInstance();
        // createTables() of these singletons resets the shared instance.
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
}
