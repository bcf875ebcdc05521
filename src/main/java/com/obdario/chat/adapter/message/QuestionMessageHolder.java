/*
 * Gives a question message's row its text, which is the message body passed through unchanged by
 * textOf.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A question message. */
public class QuestionMessageHolder extends ContentMessageHolder {
    public QuestionMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m);
    }
}
