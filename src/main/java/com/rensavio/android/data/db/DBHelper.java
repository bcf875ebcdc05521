/*
 * Lazily created singleton that resolves named databases to handles. Each getter asks
 * RensaVioOpenHelper.getInstance for the name, then returns a readable or writable greenDAO
 * Database or a readable SQLiteDatabase. It also holds the debugEnabled switch that
 * DataManager.setDebug writes, alongside version and name constants.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库帮助类
 */
public class DBHelper {

    private static final String TAG = "DBHelper";

    private static final String DB_NAME_PREFIX = "RENSAVIO";

    /**
     * Static and writable from outside; DataManager.setDebug is its writer in this code.
     */
    public static boolean debugEnabled;
    public static final boolean DEBUG = false;
    public static final int DB_VERSION = 131;
    public static final String USER_DB_NAME = "_users.db";

    /**
     * volatile pairs with the re-check inside the synchronized block, so only one instance is
     * published.
     */
    private static volatile DBHelper instance;

    public static DBHelper getInstance() {
        if (instance == null) {
            //设置类锁，防止多个线程创建
            synchronized (DBHelper.class) {
                if (instance == null) instance = new DBHelper();
            }
        }
        return instance;
    }

    public void init() {

    }

    /**
     * All three getters go through RensaVioOpenHelper.getInstance for the given name. They differ
     * only in the handle type: greenDAO Database or raw SQLiteDatabase.
     */
    public Database getReadableDb2(Context context, String dbname) {
        RensaVioOpenHelper helper = RensaVioOpenHelper.getInstance(context, dbname);
        return helper.getReadableDb();
    }

    public Database getWritableDb2(Context context, String dbname) {
        RensaVioOpenHelper helper = RensaVioOpenHelper.getInstance(context, dbname);
        return helper.getWritableDb();
    }

    public SQLiteDatabase getReadableDatabase2(Context context, String dbname) {
        RensaVioOpenHelper helper = RensaVioOpenHelper.getInstance(context, dbname);
        return helper.getReadableDatabase();
    }
}
