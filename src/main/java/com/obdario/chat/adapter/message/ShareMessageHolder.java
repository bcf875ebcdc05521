package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A shared card (a page or a user). */
public class ShareMessageHolder extends MessageItemType23 {
    public ShareMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m);
    }
}
