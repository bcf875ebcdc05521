package com.obdario.chat.utils;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * Writes into the logged-in user's chat store from outside the chat screen (e.g. the call screens): a
 * conversation's recent entry, and the record of an ended call.
 */
public final class ChatMessageHelper {

    private ChatMessageHelper() {
    }

    /** Stores the recent entry of a conversation (replacing the conversation's former one). */
    public static boolean saveRecentMessage(RecentMessage recentMessage) {
        return RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).saveRecentMessage(recentMessage);
    }

    /** Records an ended call (commType 3 voice, 16 video) with its talk time in the conversation with userId. */
    public static ChatMessage saveCallRecord(String userId, int commType, String callTime) {
        return ChatMessageUtils.sendCallMessage(userId, commType, callTime);
    }
}
