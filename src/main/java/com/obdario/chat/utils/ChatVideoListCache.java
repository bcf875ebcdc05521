package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/** The video messages of the chat on screen, for the video viewer to page through. */
public class ChatVideoListCache {
    private static final ChatVideoListCache INSTANCE = new ChatVideoListCache();
    private volatile List<ChatMessage> messages = new ArrayList<>();

    public static ChatVideoListCache getInstance() {
        return INSTANCE;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages == null ? new ArrayList<ChatMessage>() : new ArrayList<>(messages);
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void clear() {
        messages = new ArrayList<>();
    }
}
