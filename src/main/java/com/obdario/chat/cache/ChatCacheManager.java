package com.obdario.chat.cache;

import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps, in memory, the messages last shown by the chat screens so they reopen at once: the open one-to-one chat,
 * the family room and the chat room (at most MAX_MESSAGES each, newest last), with the last message of each.
 * Cleared when the user logs out.
 */
public final class ChatCacheManager {
    public static final int MAX_MESSAGES = 200;
    private static ChatCacheManager instance;

    private final LinkedList<ChatMessage> chatMessages = new LinkedList<>();
    private final LinkedList<ChatMessage> familyMessages = new LinkedList<>();
    private final LinkedList<ChatMessage> roomMessages = new LinkedList<>();
    private ChatMessage lastChatMessage;
    private ChatMessage lastFamilyMessage;
    private ChatMessage lastRoomMessage;

    private ChatCacheManager() {
    }

    public static synchronized ChatCacheManager getInstance() {
        if (instance == null) {
            instance = new ChatCacheManager();
        }
        return instance;
    }

    private LinkedList<ChatMessage> listOf(boolean oneToOne, boolean chatRoom) {
        return oneToOne ? chatMessages : chatRoom ? roomMessages : familyMessages;
    }

    /** Adds a message: oneToOne for the open chat, else chatRoom (true) or family room (false). */
    public synchronized void cacheMessage(boolean oneToOne, boolean chatRoom, ChatMessage message) {
        if (message == null) {
            return;
        }
        LinkedList<ChatMessage> list = listOf(oneToOne, chatRoom);
        list.add(message);
        while (list.size() > MAX_MESSAGES) {
            list.removeFirst();
        }
        updateLastMessage(oneToOne, chatRoom, message);
    }

    /** Replaces the room's cached messages. */
    public synchronized void cacheMessages(boolean chatRoom, List<ChatMessage> messages) {
        LinkedList<ChatMessage> list = listOf(false, chatRoom);
        list.clear();
        if (messages != null) {
            for (ChatMessage m : messages) {
                cacheMessage(false, chatRoom, m);
            }
        }
    }

    /** Replaces the open chat's cached messages. */
    public synchronized void setMessages(List<ChatMessage> messages) {
        chatMessages.clear();
        if (messages != null) {
            for (ChatMessage m : messages) {
                cacheMessage(true, false, m);
            }
        }
    }

    public synchronized List<ChatMessage> getMessages(boolean oneToOne, boolean chatRoom) {
        return new ArrayList<>(listOf(oneToOne, chatRoom));
    }

    public synchronized void updateLastMessage(boolean oneToOne, boolean chatRoom, ChatMessage message) {
        if (oneToOne) {
            lastChatMessage = message;
        } else if (chatRoom) {
            lastRoomMessage = message;
        } else {
            lastFamilyMessage = message;
        }
    }

    public synchronized ChatMessage getLastMessage(boolean oneToOne, boolean chatRoom) {
        return oneToOne ? lastChatMessage : chatRoom ? lastRoomMessage : lastFamilyMessage;
    }

    public synchronized void clear() {
        chatMessages.clear();
        familyMessages.clear();
        roomMessages.clear();
        lastChatMessage = null;
        lastFamilyMessage = null;
        lastRoomMessage = null;
    }
}
