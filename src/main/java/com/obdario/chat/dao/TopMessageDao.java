package com.obdario.chat.dao;

import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;

import java.util.List;

/** The notices pinned on top of a user's chats (kept with the conversation list). */
public class TopMessageDao {
    private final String userId;

    private TopMessageDao(String userId) {
        this.userId = userId;
    }

    public static TopMessageDao getInstance(String userId) {
        return new TopMessageDao(userId);
    }

    public List<NewchatTopMessage> getTopMessages(String fromUserId) {
        return RecentMessageDao.getInstance(userId).queryTopMessages(fromUserId);
    }

    public void saveTopMessage(NewchatTopMessage message) {
        RecentMessageDao.getInstance(userId).saveTopMessage(message);
    }

    public void removeTopMessage(NewchatTopMessage message) {
        RecentMessageDao.getInstance(userId).removeTopMessage(message);
    }
}
