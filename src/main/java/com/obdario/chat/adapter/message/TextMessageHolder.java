package com.obdario.chat.adapter.message;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A text message. */
public class TextMessageHolder extends ContentMessageHolder {
    public TextMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    /** A reply shows the message it quotes (its sender's name and text, as the chat attached them) over its body. */
    @Override
    protected CharSequence textOf(ChatMessage m) {
        com.obdario.live.entity.UserExt.Reply reply = m.getUserExt() == null ? null : m.getUserExt().getReply();
        return reply == null ? body(m) : "「" + com.obdario.common.util.StringUtils2.nullToEmpty(reply.getBeReplyName()) + "："
                + com.obdario.common.util.StringUtils2.nullToEmpty(reply.getBeReplyContent()) + "」\n" + body(m);
    }

    /** A tap on a position opens the place (the chat screen's event 21, LocationDetailActivity). */
    @Override
    protected void onContentClick(Holder holder, ChatMessage m, int position, View view) {
        if (m != null && m.getUserExt() != null && m.getUserExt().getPositionInfo() != null) {
            sendEvent(21, m, position, view);
        } else {
            super.onContentClick(holder, m, position, view);
        }
    }
}
