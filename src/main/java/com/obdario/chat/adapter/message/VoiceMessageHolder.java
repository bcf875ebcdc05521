package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A voice message: its length in seconds. */
public class VoiceMessageHolder extends ContentMessageHolder {
    public VoiceMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        long s = m.getFileLength();
        return "[语音] " + (s <= 0 ? 1 : s) + "\"";
    }
}
