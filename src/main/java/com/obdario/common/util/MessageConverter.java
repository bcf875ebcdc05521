package com.obdario.common.util;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * The conversation entry a chat message makes: the other user (with the profile the app keeps of it), the message's
 * text, type, time and state; the message itself is kept on it. With countUnread, an incoming message counts one unread.
 */
public final class MessageConverter {

    private MessageConverter() {
    }

    public static RecentMessage toRecentMessage(ChatMessage message, boolean countUnread) {
        RecentMessage recent = new RecentMessage();
        if (message == null) {
            return recent;
        }
        String me = UserManager.getInstance().getUserId();
        String from = message.getFromUserid();
        boolean outgoing = from != null && from.equals(me);
        String other = outgoing ? message.getToUserid() : from;
        recent.setUserid(other == null ? "" : other);
        recent.setFromUserid(from == null ? "" : from);
        recent.setMsgID(message.getMsgID());
        recent.setMessage(message.getBody());
        recent.setCommType(message.getCommType());
        recent.setCreateTime(message.getCreateTime());
        recent.setState(message.getState());
        recent.setMsgSendType(message.getMsgSendType());
        recent.setShowName(message.getShowName());
        recent.setRoomID(message.getRoomID());
        recent.setIsatme(message.getIsatme());
        recent.setAccostText(message.getAccostText());
        recent.setLocalFileName(message.getLocalFileName());
        recent.setFileLength(message.getFileLength());
        recent.setGiftCancled(message.getGiftCancled());
        recent.setUserExt(message.getUserExt());
        recent.setNewNum(countUnread && !outgoing ? 1 : 0);
        recent.setChatMessage(message);
        // the partner's profile as the app keeps it, which forwarding to this conversation needs
        recent.setUserInfo(new com.obdario.userdata.cache.UserInfoCache().getUserInfo(recent.getUserid()));
        return recent;
    }
}
