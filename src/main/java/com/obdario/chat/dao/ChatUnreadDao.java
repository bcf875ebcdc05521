package com.obdario.chat.dao;

/** Per chat partner: the unread count the chat shows, and the flags of a missed call and of the chat's mark. */
public interface ChatUnreadDao {
    int getUnreadCount(String chatUserId);

    void saveUnreadCount(String chatUserId, int count);

    default void updateUnreadCount(String chatUserId, int count) {
        saveUnreadCount(chatUserId, count);
    }

    /** 1 while a missed call is flagged for the chat, 0 to clear it. */
    void updateCallFlag(String chatUserId, int flag);

    void updateRoomFlag(String chatUserId, int flag);
}
