package com.obdario.chat.model.bean;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

/**
 * One page of a chat's messages as the chat screen loads them: the messages, how many were read
 * (originalSize) and how many came from the server (netSize, service when any did), and the row id
 * the next page starts before (searchId, -1 when there is no more).
 */
public class ChatMessageListData {
    private LinkedList<ChatMessage> messages = new LinkedList<>();
    private int originalSize;
    private int netSize;
    private boolean service;
    private long searchId = -1;

    public LinkedList<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(LinkedList<ChatMessage> messages) {
        this.messages = messages == null ? new LinkedList<ChatMessage>() : messages;
    }

    public int getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(int originalSize) {
        this.originalSize = originalSize;
    }

    public int getNetSize() {
        return netSize;
    }

    public void setNetSize(int netSize) {
        this.netSize = netSize;
    }

    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public long getSearchId() {
        return searchId;
    }

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }
}
