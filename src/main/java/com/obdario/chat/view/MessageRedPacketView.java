/*
 * Shows a red packet's content and status text in two stacked text views; setRedPacket (or bind)
 * fills them, and a null packet clears both through reset.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.RedPacket;

/** A red packet inside a chat bubble: its wish and its state. */
public class MessageRedPacketView extends LinearLayout {
    private final TextView wish;
    private final TextView state;
    private RedPacket redPacket;

    public MessageRedPacketView(Context context) {
        this(context, null);
    }

    public MessageRedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        wish = new TextView(context);
        state = new TextView(context);
        addView(wish);
        addView(state);
    }

    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
        if (redPacket == null) {
            reset();
            return;
        }
        // Empty or null content falls back to a fixed default label; a null status shows as empty
        // text.
        wish.setText(TextUtils.isEmpty(redPacket.getContent()) ? "红包" : redPacket.getContent());
        state.setText(redPacket.getStatusDesc() == null ? "" : redPacket.getStatusDesc());
    }

    public void bind(RedPacket redPacket) {
        setRedPacket(redPacket);
    }

    public RedPacket getRedPacket() {
        return redPacket;
    }

    /**
     * Clears the stored packet as well as both texts, so getRedPacket returns null afterwards.
     */
    public void reset() {
        redPacket = null;
        wish.setText("");
        state.setText("");
    }
}
