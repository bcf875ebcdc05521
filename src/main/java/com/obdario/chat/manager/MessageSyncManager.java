package com.obdario.chat.manager;

import com.obdario.chat.entity.ChatMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per room, the last message the user sent there that is to be synced into the recent chats (rooms
 * whose messages sync, e.g. the chat square); {@link com.obdario.chat.message.LastMessageManager} takes it
 * when the user leaves the room.
 */
public class MessageSyncManager {

    private static final MessageSyncManager INSTANCE = new MessageSyncManager();

    private final Map<String, ChatMessage> lastSent = new HashMap<>();

    public static MessageSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param success the message went out
     * @param sync    the room's messages are synced into the recent chats
     */
    public synchronized void onMessageSent(boolean success, boolean sync, ChatMessage message) {
        if (success && sync && message != null && message.getRoomID() != null && !message.getRoomID().isEmpty()) {
            lastSent.put(message.getRoomID(), message);
        }
    }

    /** The last synced message sent in the room, and forgets it; null when there is none. */
    public synchronized ChatMessage takeLastSent(String roomId) {
        return roomId == null ? null : lastSent.remove(roomId);
    }
}
