/*
 * Wraps an Android SQLiteDatabase with synchronized helpers that log a debug line and forward to
 * the matching SQLiteDatabase call. Most helpers return -1 or null instead of throwing when no
 * database was supplied, and query also turns any exception into null. beginTransaction and
 * endTransaction are meant to bracket several helper calls, and endTransaction always commits.
 * execSqlBatch runs a list of statements as one all-or-nothing transaction.
 */
package com.rensavio.android.data.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.sdk.utils.log.Logger;

import java.util.List;

/**
 * 数据库操作基类
 */
public  class BaseSqliteDao{
    protected SQLiteDatabase database;
    protected Context context;
    /**
     * Uses the runtime subclass name, so debug lines show which DAO subclass made the call.
     */
    public String TAG = this.getClass().getSimpleName();
  public void beginTransaction(){
      database.beginTransaction();
  }

    /**
     * Marks the transaction successful before ending it, so everything since beginTransaction
     * commits. It must follow beginTransaction on the same thread, or SQLiteDatabase throws
     * IllegalStateException.
     */
    public void endTransaction(){
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public BaseSqliteDao(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }

    /**
     * 查询，出错时返回 null
     * @return  Cursor
     * */
    public synchronized Cursor query(String table, String[] columns, String selection,
                                     String[] selectionArgs, String groupBy, String having,
                                     String orderBy,String limit) {
        // Callers must check for null, which covers both SQL errors and a missing database, and
        // must close any Cursor they get back.
        Logger.debug(TAG,"BaseDao_query query");
        try {
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,limit);

        }catch (Exception e){
            return null;
        }

    }

    public synchronized int update(String table, ContentValues values,
                                   String whereClause, String[] whereArgs){
        Logger.debug(TAG,"BaseDao_update");
        if(database!=null){
            return    database.update(table, values, whereClause, whereArgs);
        }else{
            return -1;
        }
    }

    public synchronized Long insert(String table,ContentValues contentValues){
        Logger.debug(TAG,"BaseDao_add");
        if(database!=null){
            // SQLiteDatabase.insert also returns -1 when the insert fails, so -1 alone does not
            // tell a missing database from a failed write.
            return    database.insert(table, null, contentValues);
        }else{
            return -1l;
        }
    }

    /**
     * 通过 UNIQUE 约束检查出新记录和旧记录的冲突，
     * 如果有唯一性冲突的情况，会使用新数据替换掉旧数据
     * @param table
     * @param contentValues
     * @return
     */
    public synchronized long replace(String table,ContentValues contentValues){
        Logger.debug(TAG,"BaseDao_replace");
        if(database!=null){
            return    database.replace(table, null, contentValues);
        }else{
            return -1l;
        }
    }

    public synchronized int delete(String table, String whereClause,
                                   String[] whereArgs){
        Logger.debug(TAG,"BaseDao_del");
        if(database!=null){
            return    database.delete(table, whereClause, whereArgs);
        }else{
            return -1;
        }
    }

    public synchronized  Cursor rawQuery(String sql,String[] selectionArg){
        Logger.debug(TAG,"BaseDao_rawQuery");
        if(database!=null){
            return  database.rawQuery(sql, selectionArg);
        }else{
            return  null;
        }
    }
  



    /**
     * Unlike the other helpers this has no null check, so a missing database throws
     * NullPointerException, and SQL errors reach the caller.
     */
    public synchronized  void execSql(String sql){
        Logger.debug(TAG,"BaseDao_excuteSql");
        database.execSQL(sql);
    }

    /**
     * A null list throws NullPointerException inside the try, which is caught, so the call returns
     * false. An empty list commits an empty transaction and returns true.
     */
    public synchronized boolean execSqlBatch(List<String> list){
        database.beginTransaction();
        // Statements run in one transaction. If any statement throws, setTransactionSuccessful is
        // skipped, the whole batch rolls back and false is returned.
        try {
            //批量处理操作
            for (String sql : list) {
                database.execSQL(sql);
            }
            //设置事务处理成功，不设置会自动回滚不提交
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
              e.printStackTrace();
              return false;
        } finally {
            //处理完成
            database.endTransaction();
        }
    }
}
