package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;

/** A shared post inside a chat bubble: the post's text (the message's body). */
public class MessageBlogView extends LinearLayout {
    private final TextView text;
    private BaseAdapter listAdapter;
    private ChatMessage message;

    public MessageBlogView(Context context) {
        this(context, null);
    }

    public MessageBlogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        addView(text);
    }

    /** The list the view is shown in (redrawn when the view changes). */
    public void setNewChatListAdapter(BaseAdapter adapter) {
        this.listAdapter = adapter;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
        text.setText(message == null || message.getBody() == null ? "" : message.getBody());
        setVisibility(View.VISIBLE);
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void reset() {
        message = null;
        text.setText("");
    }
}
