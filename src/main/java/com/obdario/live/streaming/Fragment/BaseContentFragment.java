package com.obdario.live.streaming.Fragment;

import android.os.Bundle;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityStack;
import com.obdario.live.Fragment.BaseFragment;

/**
 * Base of the live room's content layer: while it exists (onCreate to onDestroy) it listens to
 * the chat layer like the chat screens do, so incoming room messages and send statuses reach
 * onChatMessageReceived / onMessageStatus.
 */
public class BaseContentFragment extends BaseFragment implements ActivityStack.ChatEventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ActivityStack.listeners.contains(this)) {
            ActivityStack.listeners.add(this);
        }
    }

    @Override
    public void onDestroy() {
        ActivityStack.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onMessageStatus(String fromUserid, String toUserId, String msgID, int sendStat, int recvStat, String resbody) {
    }

    @Override
    public void onChatMessageReceived(ChatMessage chatMessage) {
    }
}
