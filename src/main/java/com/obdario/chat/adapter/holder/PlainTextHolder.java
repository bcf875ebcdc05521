/*
 * Shows a message's body as plain text with no picture; a null body becomes an empty string, which
 * the base binding then hides.
 */
package com.obdario.chat.adapter.holder;

import com.obdario.chat.adapter.message.ContentMessageHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A plain text message. */
public class PlainTextHolder extends ContentMessageHolder {
    public PlainTextHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return m.getBody() == null ? "" : m.getBody();
    }
}
