/*
 * Sorts a chat message by the media it carries, one of four constants, for callers that branch on
 * media kind.
 */
package com.obdario.common.util;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;

/** What media a chat message carries: 0 none, 1 a picture, 2 a voice, 3 a video. */
public final class ChatMessageUtil {

    public static final int MEDIA_NONE = 0;
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_VOICE = 2;
    public static final int MEDIA_VIDEO = 3;

    private ChatMessageUtil() {
    }

    public static int getMediaState(ChatMessage message) {
        if (message == null) {
            return MEDIA_NONE;
        }
        // Burn-after-reading pictures count as pictures, and both private and small videos as
        // video; a null message or any other type gives MEDIA_NONE.
        switch (message.getCommType()) {
            case ChatMessageUtils.TYPE_IMAGE:
            case ChatMessageUtils.TYPE_BURN_IMAGE:
                return MEDIA_IMAGE;
            case ChatMessageUtils.TYPE_VOICE:
                return MEDIA_VOICE;
            case ChatMessageUtils.TYPE_PRIVATE_VIDEO:
            case ChatMessageUtils.TYPE_SMALL_VIDEO:
                return MEDIA_VIDEO;
            default:
                return MEDIA_NONE;
        }
    }
}
