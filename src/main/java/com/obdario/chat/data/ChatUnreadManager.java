package com.obdario.chat.data;

import com.obdario.control.init.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts shown on the message tab: the one-to-one chats' total, and each family chat
 * room's count (set as room messages arrive, cleared when the room is read).
 */
public class ChatUnreadManager {

    private static volatile ChatUnreadManager instance;

    private int unreadCount;
    private final Map<String, Integer> roomUnread = new HashMap<>();

    public static ChatUnreadManager getInstance() {
        if (instance == null) {
            synchronized (ChatUnreadManager.class) {
                if (instance == null) {
                    instance = new ChatUnreadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setUnreadCount(int count) {
        unreadCount = Math.max(0, count);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized int getRoomUnreadCount(String roomId) {
        Integer count = roomId == null ? null : roomUnread.get(roomId);
        return count == null ? 0 : count;
    }

    public synchronized void setRoomUnreadCount(String roomId, int count) {
        if (roomId != null) {
            roomUnread.put(roomId, Math.max(0, count));
        }
    }

    public synchronized void addRoomUnread(String roomId) {
        setRoomUnreadCount(roomId, getRoomUnreadCount(roomId) + 1);
    }

    /** Whether the message tab shows a red dot for unread chat rooms (server config, on by default). */
    public boolean isChatRoomRedPointEnabled() {
        return !"0".equals(AppConfig.getString("chat_room_red_point", "1"));
    }

    public synchronized void clear() {
        unreadCount = 0;
        roomUnread.clear();
    }
}
