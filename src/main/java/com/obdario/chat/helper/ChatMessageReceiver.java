package com.obdario.chat.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;

/**
 * The app's side of the IM SDK's incoming messages (registered with the SDK where the app sets it up): each message
 * (Base64 of the JSON the sending app wrote) becomes a received ChatMessage. A one-to-one message is stored once with
 * its conversation row (one more unread); a room message comes from "roomchat_<room>_<sender>", as the room screens
 * read it. Then it goes to the listening screens (ActivityStack) and the new-message broadcast.
 */
public class ChatMessageReceiver implements RecevierMessageInterface {

    private static final Gson GSON = new Gson();

    @Override
    public void getMessgeContact(String from, String to, String encodedBody, int status, int type, String resBody) {
        ChatMessage message;
        try {
            message = GSON.fromJson(Base64.decodeStr(encodedBody, 2), ChatMessage.class);
        } catch (RuntimeException e) {
            return;
        }
        if (message == null || TextUtils.isEmpty(message.getMsgID())) {
            return;
        }
        message.setMsgSendType("receiver");
        message.setState(ChatMessageDao.STATE_UNREAD);
        if (!TextUtils.isEmpty(message.getRoomID())) {
            message.setFromUserid("roomchat_" + message.getRoomID() + "_" + message.getFromUserid());
        } else {
            String me = UserManager.getInstance().getUserId();
            ChatMessageDao dao = ChatMessageDao.getInstance(me);
            if (dao.queryByMsgId(message.getMsgID()) != null) {
                return; // handed on again: kept once
            }
            message.setUserid(message.getFromUserid());
            dao.saveMessage(message);
            RecentMessageDao recentDao = RecentMessageDao.getInstance(me);
            RecentMessage old = recentDao.getRecentMessage(message.getFromUserid());
            RecentMessage recent = CommonUtils.toRecentMessage(message, true);
            recent.setNewNum((old == null ? 0 : old.getNewNum()) + 1);
            recentDao.saveRecentMessage(recent);
        }
        ActivityStack.dispatchMessage(message);
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_NEW_MESSAGE));
    }
}
