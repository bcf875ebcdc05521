package com.obdario.common.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the caches kept in a user's database: holds the database they were made for (compared by reference with
 * DatabaseManager's current one to tell whether they are still current) and the context, with small helpers.
 */
public abstract class BaseDao {

    /** The database this cache works on. */
    protected SQLiteDatabase tableName;
    protected Context context;

    public BaseDao(SQLiteDatabase database, Context context) {
        this.tableName = database;
        this.context = context;
    }

    public SQLiteDatabase getDatabase() {
        return tableName;
    }

    public Context getContext() {
        return context;
    }

    protected boolean isOpen() {
        return tableName != null && tableName.isOpen();
    }

    protected Cursor rawQuery(String sql, String[] args) {
        return isOpen() ? tableName.rawQuery(sql, args) : null;
    }

    protected void execSQL(String sql, Object[] args) {
        if (isOpen()) {
            tableName.execSQL(sql, args == null ? new Object[0] : args);
        }
    }
}
