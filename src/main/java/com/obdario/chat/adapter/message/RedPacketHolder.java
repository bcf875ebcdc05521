/*
 * Gives a red packet row its text: the message body, or a fixed placeholder label when that body
 * is empty.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A red packet of an H5 page. */
public class RedPacketHolder extends ContentMessageHolder {
    public RedPacketHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m).isEmpty() ? "[红包]" : body(m);
    }
}
