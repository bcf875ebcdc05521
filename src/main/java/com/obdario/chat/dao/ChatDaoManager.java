package com.obdario.chat.dao;

import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat stores of a user: its conversation list (with the notices pinned on top of chats). */
public class ChatDaoManager {
    private static final Map<String, ChatDaoManager> INSTANCES = new HashMap<>();
    private final String userId;

    private ChatDaoManager(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static synchronized ChatDaoManager getInstance(String userId) {
        String key = userId == null ? "" : userId;
        ChatDaoManager m = INSTANCES.get(key);
        if (m == null) {
            m = new ChatDaoManager(key);
            INSTANCES.put(key, m);
        }
        return m;
    }

    public static RecentMessageDao getRecentMessageDao(String userId) {
        return RecentMessageDao.getInstance(userId);
    }

    /** The pinned notices are kept with the conversation list. */
    public static RecentMessageDao getTopMessageDao(String userId) {
        return RecentMessageDao.getInstance(userId);
    }

    public ChatMessageDao getChatMessageDao() {
        return ChatMessageDao.getInstance(userId);
    }

    public List<NewchatTopMessage> queryTopMessages(String fromUserId) {
        return RecentMessageDao.getInstance(userId).queryTopMessages(fromUserId);
    }

    public void deleteTopMessage(NewchatTopMessage message) {
        RecentMessageDao.getInstance(userId).removeTopMessage(message);
    }
}
