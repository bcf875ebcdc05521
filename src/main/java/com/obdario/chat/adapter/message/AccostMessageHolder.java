/*
 * Shows a greeting's accost text, falling back to the body (empty for null) when the accost text
 * is null or empty; no picture.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A greeting: its text. */
public class AccostMessageHolder extends ContentMessageHolder {
    public AccostMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return m.getAccostText() == null || m.getAccostText().isEmpty() ? body(m) : m.getAccostText();
    }
}
