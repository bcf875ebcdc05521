package com.rensavio.android.data.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs that work on a plain SQLiteDatabase handle (tables kept outside greenDAO,
 * e.g. the old chat extension table). Same operations as BaseSqliteDao.
 */
public class SQLiteBaseDao extends BaseSqliteDao {

    public SQLiteBaseDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }
}
