package com.obdario.find.adapter;

import android.content.Context;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ActionCallback;

import java.util.List;

/**
 * The live room's chat list: the chat list rows (ChatListAdapter) for the room's messages, with
 * the anchor marked and the anchor's last message mirrored into the title view.
 */
public class LiveChatAdapter extends ChatListAdapter {
    public LiveChatAdapter(Context context, List<ChatMessage> messages, ActionCallback callback) {
        super(context, messages, callback);
    }
}
