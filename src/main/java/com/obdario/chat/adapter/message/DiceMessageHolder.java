/*
 * Shows "[游戏]" when the message's user extension carries a game, else the body; both null checks
 * keep a message without extension data from throwing.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A dice or guessing game message: its result. */
public class DiceMessageHolder extends ContentMessageHolder {
    public DiceMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return m.getUserExt() != null && m.getUserExt().getGame() != null ? "[游戏]" : body(m);
    }
}
