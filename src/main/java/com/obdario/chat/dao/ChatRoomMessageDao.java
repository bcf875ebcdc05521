package com.obdario.chat.dao;

import com.obdario.chat.entity.ChatMessage;

/** The messages of a chat room in the signed-in user's message store. */
public class ChatRoomMessageDao {

    private final ChatMessageDao store;

    public ChatRoomMessageDao(String userId) {
        this.store = ChatMessageDao.getInstance(userId);
    }

    /** Stores a message sent or received in the room (a message with the same msgID is updated). */
    public boolean insert(ChatMessage message) {
        return store.saveMessage(message);
    }

    /** Sets the sending state of a stored message. */
    public boolean updateState(String msgId, int state) {
        return store.updateState(msgId, state);
    }
}
