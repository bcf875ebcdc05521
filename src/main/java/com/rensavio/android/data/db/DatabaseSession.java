/*
 * Caches one DatabaseSession, one DatabaseDaoMaster and one DaoSession per database name in static
 * maps, so every caller asking for the same name shares them. getInstance creates a session on the
 * first request for a name. Its constructor immediately calls getDaoSession, which builds the
 * DaoMaster from DBHelper's readable handle, so the database is opened as soon as the session
 * exists.
 */
package com.rensavio.android.data.db;

import android.content.Context;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.DatabaseDaoMaster;

import java.util.HashMap;
import java.util.Map;

/**
 * 按数据库名缓存的会话
 */
public final class DatabaseSession implements SessionProvider {

    /**
     * Overwritten by each newly created session; lookups go through sessionCache, not this field.
     */
    private static DatabaseSession instance;
    private static Map<String, DatabaseDaoMaster> daoMasterCache = new HashMap<>();
    private static Map<String, DaoSession> daoSessionCache = new HashMap<>();
    private static Map<String, DatabaseSession> sessionCache = new HashMap<>();

    protected String TAG = DatabaseSession.class.getSimpleName();
    protected Context context;
    protected String dbName;
    /**
     * Set only when this object is the one that creates the master; getDaoMaster reads the shared
     * cache instead.
     */
    protected DatabaseDaoMaster daoMaster;
    protected DaoSession daoSession;

    public static synchronized DatabaseSession getInstance(Context context, String dbName) {
        if (sessionCache.get(dbName) == null) {
            instance = new DatabaseSession(context, dbName);
            sessionCache.put(dbName, instance);
        }
        return sessionCache.get(dbName);
    }

    private DatabaseSession(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        this.getDaoSession();   //初始化本地数据库
        this.initDatabase();
    }

    @Override
    public DaoSession getDaoSession() {
        if (daoSessionCache.get(dbName) == null) {
            // Filled on first use; later calls for the same name return the same DaoSession.
            daoSessionCache.put(dbName, getDaoMaster().newSession());
        }
        return daoSessionCache.get(dbName);
    }

    @Override
    public DatabaseDaoMaster getDaoMaster() {
        if (daoMasterCache.get(dbName) == null) {
            // The master wraps the handle from DBHelper.getReadableDb2, which comes from
            // RensaVioOpenHelper for this name.
            daoMaster = new DatabaseDaoMaster(DBHelper.getInstance().getReadableDb2(context, dbName));
            daoMasterCache.put(dbName, daoMaster);
        }
        return daoMasterCache.get(dbName);
    }

    public void initDatabase() {

    }
}
