package com.obdario.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar above the chat input that shows the message being replied to: the quoted sender's name, the quoted
 * text, and a close button (id iv_reply_close) whose click goes to the listener set with setClickCloseListener.
 */
public class ChatReplyView extends LinearLayout {
    private final TextView nameText;
    private final TextView contentText;
    private final ImageView closeButton;
    private String replyName = "";
    private String replyContent = "";

    public ChatReplyView(Context context) {
        this(context, null);
    }

    public ChatReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setSingleLine(true);
        contentText = new TextView(context);
        contentText.setSingleLine(true);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(nameText);
        texts.addView(contentText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = new ImageView(context);
        closeButton.setId(com.obdario.R.id.iv_reply_close);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setContentDescription("close");
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The close button's click goes to this listener (the view id is iv_reply_close). */
    public void setClickCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setReplyName(String name) {
        replyName = name == null ? "" : name;
        nameText.setText(replyName);
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyContent(String content) {
        replyContent = content == null ? "" : content;
        contentText.setText(replyContent);
    }

    public String getReplyContent() {
        return replyContent;
    }
}
