package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and fills the content of one kind of chat row. The chat adapter keeps one helper per view
 * type; a helper creates the row's holder once and binds a message into it on every getView. Clicks
 * on the content go back to the chat screen as chat events through the callback.
 */
public abstract class MessageHolderHelper<T extends ItemViewHolder> {
    protected ChatEventListener callback;

    public MessageHolderHelper() {
    }

    public MessageHolderHelper(ChatEventListener callback) {
        this.callback = callback;
    }

    public ChatEventListener getCallback() {
        return callback;
    }

    public void setCallback(ChatEventListener callback) {
        this.callback = callback;
    }

    /** The holder of a new row; isRight for the user's own side (the adapter's right rows). */
    public abstract T createHolder(View view, boolean isRight);

    /** Shows the message in the row. */
    public abstract void bindHolder(T holder, ChatMessage item, int position);

    /** Sends a chat event with the message, the row position and the view. */
    protected void sendEvent(int eventType, ChatMessage message, int position, View view) {
        if (callback == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("position", position);
        if (view != null) map.put("view", view);
        callback.onChatEvent(eventType, map);
    }
}
