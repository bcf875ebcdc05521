package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The "unread messages" prompt of the chat: tapping it takes the chat to the unread messages (the
 * screen handles the click). showPrompt() keeps it shown; showPrompt(ms) hides it after ms.
 */
public class UnReadMsgView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public UnReadMsgView(Context context) {
        this(context, null);
    }

    public UnReadMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText() == null || getText().length() == 0) setText("有新消息");
    }

    public void showPrompt() {
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
    }

    public void showPrompt(int durationMs) {
        showPrompt();
        if (durationMs > 0) postDelayed(hide, durationMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
