/*
 * Gives a video row a fixed placeholder label as its text; textOf never reads the message, so the
 * body does not matter.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A video message: its cover and mark. */
public class VideoMessageHolder extends ContentMessageHolder {
    public VideoMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return "[视频]";
    }
}
