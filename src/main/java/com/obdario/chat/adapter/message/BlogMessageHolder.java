/*
 * Shows a shared post's body, or the fixed label "[动态]" when the body is null or empty, so the
 * text is never blank.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A shared post. */
public class BlogMessageHolder extends ContentMessageHolder {
    public BlogMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m).isEmpty() ? "[动态]" : body(m);
    }
}
