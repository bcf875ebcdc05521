package com.obdario.chatroom.activity;

import android.os.Bundle;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityStack;
import com.obdario.view.BaseActivity;

/**
 * Base of the chat room screen: from onCreate to onDestroy it listens to the chat events
 * (ActivityStack.listeners), and hands each message received to {@link #onReceiveMessage}; the
 * sending state of messages arrives in onMessageStatus.
 */
public class ChatRoomChatBaseActivity extends BaseActivity implements ActivityStack.ChatEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.listeners.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.listeners.remove(this);
    }

    @Override
    public void onChatMessageReceived(ChatMessage chatMessage) {
        if (chatMessage != null) {
            onReceiveMessage(chatMessage);
        }
    }

    /** A message of a chat arrived; the room screen takes the ones of its room. */
    public void onReceiveMessage(ChatMessage message) {
    }
}
