/*
 * Builds a voice call record's text from the call length and the partner that setUserInfo
 * supplied; without a partner or nickname, the name is left out.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A voice call record with the partner's name. */
public class VoiceCallHolder extends MessageItemType41 {
    public VoiceCallHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        long s = m.getFileLength();
        String who = userInfo != null && userInfo.getNickname() != null ? userInfo.getNickname() + " " : "";
        // The length is read as seconds: 125 gives "2:05" with the nickname before it, while 0 or
        // less gives the unanswered label.
        return who + (s <= 0 ? "语音通话 未接通" : "语音通话 " + (s / 60) + ":" + String.format(java.util.Locale.US, "%02d", s % 60));
    }
}
