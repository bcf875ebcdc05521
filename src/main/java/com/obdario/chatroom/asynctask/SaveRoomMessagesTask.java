package com.obdario.chatroom.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the messages a room showed when the user left it, in the user's message store, so that
 * they show again on return. params: the message list (copied before the work starts).
 */
public class SaveRoomMessagesTask extends AsyncTask<List, Void, Integer> {

    private final ChatMessageDao dao;
    private final String roomId;

    public SaveRoomMessagesTask(ChatMessageDao dao, String roomId) {
        this.dao = dao;
        this.roomId = roomId;
    }

    /** Starts saving the first list given. */
    public void start(List[] params) {
        if (params == null || params.length == 0 || params[0] == null || dao == null) {
            return;
        }
        List<ChatMessage> copy = new ArrayList<>();
        for (Object item : params[0]) {
            if (item instanceof ChatMessage) {
                copy.add((ChatMessage) item);
            }
        }
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, copy);
    }

    @Override
    protected Integer doInBackground(List... lists) {
        int saved = 0;
        for (Object item : lists[0]) {
            ChatMessage message = (ChatMessage) item;
            if (message.getRoomID() == null || message.getRoomID().length() == 0) {
                message.setRoomID(roomId);
            }
            if (dao.saveMessage(message)) {
                saved++;
            }
        }
        return saved;
    }
}
