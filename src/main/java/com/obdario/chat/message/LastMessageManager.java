/*
 * Takes the room's last synced sent message from MessageSyncManager, copies its fields into a
 * RecentMessage and saves it through RecentMessageDao. When there is no such message, nothing is
 * written.
 */
package com.obdario.chat.message;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.MessageSyncManager;
import com.obdario.control.init.ApplicationBase;

/**
 * When the user leaves a room whose messages sync into the recent chats (the chat square), the last message
 * they sent there becomes the room's entry in the recent-message table (type "chat", read).
 */
public class LastMessageManager {

    private static final LastMessageManager INSTANCE = new LastMessageManager();

    public static LastMessageManager getInstance() {
        return INSTANCE;
    }

    public void handleLastMessage(String roomId) {
        // Taking also removes it there, so a second call for the same room finds nothing and
        // writes nothing.
        ChatMessage msg = MessageSyncManager.getInstance().takeLastSent(roomId);
        if (msg == null) {
            return;
        }
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(msg.getMsgID());
        recentMessage.setRoomID(roomId);
        recentMessage.setChatRoomType("chat");
        recentMessage.setMessage(msg.getBody());
        recentMessage.setUserid("-" + msg.getFromUserid());
        String fromUserId = msg.getFromUserid() == null ? "" : msg.getFromUserid();
        // A sender id that already contains roomchat_ is kept; otherwise it becomes
        // roomchat_<room>_<sender>, so room 12 and sender 34 give roomchat_12_34. A null sender is
        // treated as empty here.
        recentMessage.setFromUserid(fromUserId.contains("roomchat_") ? fromUserId : "roomchat_" + roomId + "_" + fromUserId);
        recentMessage.setState(3);
        recentMessage.setShowName(msg.getShowName());
        recentMessage.setNewNum(0);
        recentMessage.setCreateTime(msg.getCreateTime());
        recentMessage.setCommType(msg.getCommType());
        recentMessage.setUserExt(msg.getUserExt());
        recentMessage.setFileLength(msg.getFileLength());
        RecentMessageDao.getInstance(ApplicationBase.appContext).saveRecentMessage(recentMessage);
    }
}
