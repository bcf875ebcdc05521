package com.rensavio.android.data.db.cache;

import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * The signed-in user's pinned chat-list messages (tab_newchat_top_message), one instance per user.
 * createTables() drops the instance, so the next getInstance() opens the current user's database.
 */
public class NewChatTopDao extends NewchatTopMessageDao {

    private static volatile NewChatTopDao instance;

    private NewChatTopDao(String dbName) {
        super(dbName);
    }

    public static NewChatTopDao getInstance() {
        if (instance == null) {
            synchronized (NewChatTopDao.class) {
                if (instance == null) {
                    instance = new NewChatTopDao(UserManager.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    @Override
    public void createTables() {
        instance = null;
    }
}
