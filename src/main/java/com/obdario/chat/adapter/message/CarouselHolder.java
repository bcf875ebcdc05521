/*
 * Renders a carousel message as its body text, with no picture; a null or empty body leaves the
 * text hidden.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A carousel message (several cards). */
public class CarouselHolder extends ContentMessageHolder {
    public CarouselHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m);
    }
}
