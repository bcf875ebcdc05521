/*
 * Generic base for greenDAO DAOs. The constructor binds the DAO to the shared DatabaseSession for
 * the given name. Every insert, update, delete and save then goes through that session's
 * DaoSession, while raw SQL goes through its DaoMaster's database. Subclasses supply createTables.
 */
package com.rensavio.android.data.db;

import android.database.Cursor;

import com.obdario.control.init.AppConfig;

/**
 * 数据库操作基类
 */
public abstract class BaseDao<T> {
    protected static final String DEBUG_TAG = "数据库调试";
    private String tableName;
    protected DatabaseSession database;

    public BaseDao(String tableName) {
        this.tableName = tableName;
        // The constructor's name doubles as the session key, so DAOs built with the same name
        // share one DaoSession.
        database = DatabaseSession.getInstance(AppConfig.appContext, tableName);
        database.initDatabase();
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 删除，根据ID
     *
     * @param entity
     * @return
     */
    public boolean delete(T entity) {
        database.getDaoSession().delete(entity);
        // Always true; a failed delete surfaces as an exception from greenDAO rather than as a
        // false result. update behaves the same way.
        return true;
    }

    public long insert(T entity) {
        return database.getDaoSession().insert(entity);
    }

    /**
     * 更新数据
     *
     * @param entity
     * @return
     */
    public boolean update(T entity) {
        database.getDaoSession().update(entity);
        return true;
    }

    /**
     * 创建表
     */
    public abstract void createTables();

    public long save(T entity) {
        // insertOrReplace returns the row id and replaces any existing row with the same key.
        return database.getDaoSession().insertOrReplace(entity);
    }

    /**
     * 原生查询语句
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    public Cursor rawQuery2(String sql, String[] selectionArgs) {
        // The returned Cursor is the caller's to close.
        return database.getDaoMaster().getDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * 执行SQL语句
     *
     * @param sql
     */
    public void execSql(String sql) {
        database.getDaoMaster().getDatabase().execSQL(sql);
    }

}
