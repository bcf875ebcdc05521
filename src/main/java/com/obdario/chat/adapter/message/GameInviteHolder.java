/*
 * Shows a game invite's body, or the label "[游戏邀请]" when the body is null or empty; no picture.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A game invite. */
public class GameInviteHolder extends ContentMessageHolder {
    public GameInviteHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m).isEmpty() ? "[游戏邀请]" : body(m);
    }
}
