/*
 * Shows a banner with a message's sender and text, hides it again after SHOW_MILLIS, and on tap
 * starts NewChatActivity for the sender. setChatMessage drives the display and restarts the hide
 * timer on a main-thread handler. The click handler reads the same stored message, so a null
 * message makes a tap do nothing.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;

/**
 * Bar at the top of the main screen announcing a new chat message (sender and text). It hides
 * itself after a few seconds; a tap opens the chat with the sender.
 */
public class RecentmsgTopView extends LinearLayout {

    /**
     * How long the bar stays up after the latest message: 4 seconds.
     */
    private static final long SHOW_MILLIS = 4000;

    private final TextView nameText;
    private final TextView bodyText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChatMessage chatMessage;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Only an attrs constructor exists, so the view is built from a layout; it starts hidden.
     */
    public RecentmsgTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        bodyText = new TextView(context);
        addView(nameText);
        addView(bodyText);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
    }

    public void setChatMessage(ChatMessage message) {
        this.chatMessage = message;
        if (message == null) {
            setVisibility(GONE);
            return;
        }
        String name = message.getShowName();
        // A null or empty display name falls back to the sender's user id.
        nameText.setText(name == null || name.length() == 0 ? message.getFromUserid() : name);
        // Only comm type 1 shows the body itself; any other type shows a fixed placeholder.
        bodyText.setText(message.getCommType() == 1 ? message.getBody() : "[\u65b0\u6d88\u606f]");
        setVisibility(VISIBLE);
        // Removing first restarts the timer, so a second message 3 s after the first keeps the bar
        // up a full 4 s more.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, SHOW_MILLIS);
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    private void openChat() {
        if (chatMessage == null) {
            return;
        }
        Intent intent = new Intent(getContext(), NewChatActivity.class);
        // The chat screen receives the sender's id under the key "userid".
        intent.putExtra("userid", chatMessage.getFromUserid());
        getContext().startActivity(intent);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so it does not fire after the view leaves the window.
        handler.removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
