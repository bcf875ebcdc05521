package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;

/** A card (a page, a user, a love tree) inside a chat bubble: the card's text (the message's body). */
public class MessageCardView extends LinearLayout {
    private final TextView text;
    private ChatMessage message;
    private int position = -1;

    public MessageCardView(Context context) {
        this(context, null);
    }

    public MessageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        addView(text);
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
        text.setText(message == null || message.getBody() == null ? "" : message.getBody());
        setVisibility(View.VISIBLE);
    }

    /** The message of the row at position. */
    public void setData(int position, ChatMessage message) {
        this.position = position;
        setMessage(message);
    }

    public int getPosition() {
        return position;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
