/*
 * Shows an action message's body as its text, with no picture; a null or empty body leaves the
 * text hidden.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** An action message. */
public class ActionMessageHolder extends ContentMessageHolder {
    public ActionMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m);
    }
}
