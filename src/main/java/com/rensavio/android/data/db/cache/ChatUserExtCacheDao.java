/*
 * Wraps the generated greenDAO DAO for ChatUserExtCacheEntity in a BaseDao bound to one user id;
 * it adds no queries of its own, and createTables does nothing.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

public class ChatUserExtCacheDao extends BaseDao<ChatUserExtCacheEntity> {
	public static final String TABLE_NAME = "tab_msg_ext_cache";
	protected ChatUserExtCacheEntityDao chatUserExtCacheEntityDao;

	public ChatUserExtCacheDao(String inUserId) {
		super(inUserId);
		chatUserExtCacheEntityDao = DaoManager.getInstance()
				.getChatUserExtCacheEntityDao();
	}

	@Override
	public void createTables() {

	}
}
