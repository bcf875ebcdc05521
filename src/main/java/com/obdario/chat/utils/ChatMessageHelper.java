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

    /** Records a video call (commType 16) in the state given (16: ended) with its talk time in the conversation with userId. */
    public static ChatMessage saveCallRecord(String userId, int state, String callTime) {
        return ChatMessageUtils.saveCall(userId, ChatMessageUtils.TYPE_VIDEO_CALL, state, callTime);
    }
}
