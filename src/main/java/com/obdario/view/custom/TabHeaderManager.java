/*
 * Keeps a short, newest-first list of the people the logged-in user last exchanged chat messages
 * with, one entry per person and at most MAX_SIZE entries, in a lazily created process-wide
 * singleton. Messages change the list only after initListener has been called. updateUserMessage
 * also attaches a fetched profile to that person's entry and drops their id from the requesting
 * set. Every public instance method is synchronized on the instance, and reset clears the list,
 * the set and both flags.
 */
package com.obdario.view.custom;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The header of the message tab: the latest people who wrote (newest first, at most MAX_SIZE),
 * filled from incoming chat messages while the main screen runs, with each writer's profile once
 * known. getRequestingUserIds holds the ids whose profile is being fetched.
 */
public class TabHeaderManager {

    public static final int MAX_SIZE = 3;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TabHeaderManager instance;

    private final List<RecentMessage> recentMessages = new ArrayList<>();
    private final Set<String> requestingUserIds = new HashSet<>();
    private boolean resumed;
    private boolean listening;

    public static TabHeaderManager getInstance() {
        if (instance == null) {
            synchronized (TabHeaderManager.class) {
                if (instance == null) {
                    instance = new TabHeaderManager();
                }
            }
        }
        return instance;
    }

    /** Starts an empty header for the logged-in user. */
    public synchronized void initData() {
        recentMessages.clear();
        requestingUserIds.clear();
    }

    /** From now on incoming messages update the header. */
    public synchronized void initListener() {
        listening = true;
    }

    public synchronized void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public synchronized boolean isResumed() {
        return resumed;
    }

    public synchronized boolean hasHeaderData() {
        return !recentMessages.isEmpty();
    }

    /**
     * Returns the same list instance that updateMessage reorders, not a copy.
     */
    public synchronized List<RecentMessage> getRecentMessages() {
        return recentMessages;
    }

    public synchronized Set<String> getRequestingUserIds() {
        return requestingUserIds;
    }

    /**
     * The other party of the conversation: the recipient when the logged-in user sent the message,
     * otherwise the sender, which may be null.
     */
    private static String senderOf(ChatMessage message) {
        String me = ApplicationBase.getUserLoginInfo().getUserid();
        String from = message.getFromUserid();
        return from != null && from.equals(me) ? message.getToUserid() : from;
    }

    /** Puts the message's sender first in the header. */
    public synchronized void updateMessage(ChatMessage message) {
        if (!listening || message == null) {
            return;
        }
        String userId = senderOf(message);
        if (userId == null || userId.length() == 0) {
            return;
        }
        // Looks for an existing entry so each person appears once. A found entry is taken out and
        // reinserted at the front, and it keeps the profile fields set earlier.
        RecentMessage entry = null;
        for (RecentMessage m : recentMessages) {
            if (userId.equals(m.getUserid())) {
                entry = m;
                break;
            }
        }
        if (entry == null) {
            entry = new RecentMessage();
            entry.setUserid(userId);
        } else {
            recentMessages.remove(entry);
        }
        entry.setShowName(message.getShowName());
        entry.setMessage(message.getBody());
        entry.setCommType(message.getCommType());
        entry.setCreateTime(message.getCreateTime());
        recentMessages.add(0, entry);
        // Trims from the end. With MAX_SIZE 3 and entries A, B, C, a message from D gives D, A, B,
        // C, and C is dropped.
        while (recentMessages.size() > MAX_SIZE) {
            recentMessages.remove(recentMessages.size() - 1);
        }
    }

    /** As updateMessage, with the sender's profile now known. */
    public synchronized void updateUserMessage(UserInfo userInfo, ChatMessage message) {
        // Runs first so the profile below lands on an up-to-date entry. When not listening, the
        // list is left unchanged and the profile reaches only an entry that is already there.
        updateMessage(message);
        if (message == null || userInfo == null) {
            return;
        }
        String userId = senderOf(message);
        requestingUserIds.remove(userId);
        for (RecentMessage m : recentMessages) {
            if (userId != null && userId.equals(m.getUserid())) {
                m.setUserInfo(userInfo);
                m.setLogoUrl(userInfo.getAvatar());
                break;
            }
        }
    }

    public synchronized void reset() {
        recentMessages.clear();
        requestingUserIds.clear();
        listening = false;
        resumed = false;
    }
}
