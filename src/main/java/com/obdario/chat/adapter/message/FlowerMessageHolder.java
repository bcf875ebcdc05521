/*
 * Shows "[送花] x" plus the flower number, raised to at least 1 so a zero or negative count reads
 * "x1".
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** Flowers sent: how many. */
public class FlowerMessageHolder extends ContentMessageHolder {
    public FlowerMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return "[送花] x" + Math.max(1, m.getFlowerNumber());
    }
}
