package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

/** Tells kinds of chat messages apart by their comm type and ext. */
public final class MessageTypeUtil {

    private MessageTypeUtil() {
    }

    /**
     * A long text (comm type 7) whose ext carries a typed attachment (an H5 game "5", a position "8", a red
     * packet "19"...): its text is only the fallback for clients that can't show the attachment.
     */
    public static boolean isCustomLongText(ChatMessage message) {
        return message != null && message.getCommType() == 7 && message.getUserExt() != null
                && message.getUserExt().getType() != null && !message.getUserExt().getType().isEmpty();
    }
}
