/*
 * Defines the tab_msg_ext_cache table with raw SQL through a static method; the instance
 * constructor only hands its database and context to SQLiteBaseDao.
 */
package com.rensavio.android.data.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.sdk.utils.log.Logger;

public class MsgExtCacheDao extends SQLiteBaseDao {
	
	// \u6807\u5FD7LOG
    public static final String LOG_TAG = "OldChatUserExtCacehDao";

    public static final String TABLE_NAME = "tab_msg_ext_cache";

    public static final String TABLE_NAME_ALIAS = TABLE_NAME;
	
	/**
	 * \u65E7\u804A\u5929\u6269\u5C55\u6570\u636E\u5E93
	 * @param db
	 * @param context
	 */
	public MsgExtCacheDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }
	
	/**
     * \u521B\u5EFA\u8868
     * @param db
     * @param ifNotExists
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists; true makes repeated
        // calls harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        StringBuilder sbTabSql = new StringBuilder();
        sbTabSql.append("CREATE TABLE ").append(constraint).append("\"").append(TABLE_NAME).append("\" (");
        sbTabSql.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); 		// 0: id
        sbTabSql.append("\"ANIMATION_INDEX\" INTEGER NOT NULL ,");
        sbTabSql.append("\"USER_ID\" TEXT,");
        sbTabSql.append("\"FROM_ID\" TEXT);");
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "tab_msg_ext_cache"
        // ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"ANIMATION_INDEX" INTEGER NOT NULL ,"USER_ID"
        // TEXT,"FROM_ID" TEXT);
        db.execSQL(sbTabSql.toString());
        Logger.log(LOG_TAG, "创建表完成");
    }

}
