package com.obdario.chat.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.call.CallBiz;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.entity.VideoMatchedBean;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;

import java.lang.ref.WeakReference;

/**
 * The app's side of the IM SDK's incoming messages (registered with the SDK where the app sets it up): each message
 * (Base64 of the JSON the sending app wrote) becomes a received ChatMessage. A one-to-one message is stored once with
 * its conversation row (one more unread); a room message comes from "roomchat_<room>_<sender>", as the room screens
 * read it, and one carrying a red packet also goes out as ACTION_RED_PACKET ("redPacket", "roomid") for the live room. A one-to-one message whose chat isn't on screen also gets a chat notice (NotifyUtil). Then it goes to
 * the listening screens (ActivityStack) and the new-message broadcast. A message the partner recalls comes again,
 * marked recalled: the stored one is marked so and ACTION_MESSAGE_RECALLED ("msgId") goes out. The call SDK's call
 * signals, the server's random matches and the end of a live the user watches come the same way (see onCallSignal),
 * and so do the server's tips ("tips": {errno, data: [{type, ...}]}, which DeepLinkHandler.parseTips takes).
 */
public class ChatMessageReceiver implements RecevierMessageInterface {

    private static final Gson GSON = new Gson();

    @Override
    public void getMessgeContact(String from, String to, String encodedBody, int status, int type, String resBody) {
        String json = Base64.decodeStr(encodedBody, 2);
        ChatMessage message;
        try {
            JsonObject signal = GSON.fromJson(json, JsonObject.class);
            if (signal != null && signal.has("signal")) {
                onCallSignal(from, signal);
                return;
            }
            if (signal != null && signal.has("tips")) {
                // the server's tips that come with the messages (a family's join requests...), parsed as new tips
                new DeepLinkHandler().parseTips(signal.get("tips").toString());
                return;
            }
            message = GSON.fromJson(json, ChatMessage.class);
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
            if (message.getUserExt() != null && message.getUserExt().getRedPacket() != null) {
                // a red packet put into a room: the live room takes it as ACTION_RED_PACKET
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_RED_PACKET)
                        .putExtra("redPacket", message.getUserExt().getRedPacket()).putExtra("roomid", message.getRoomID()));
            }
        } else {
            String me = UserManager.getInstance().getUserId();
            ChatMessageDao dao = ChatMessageDao.getInstance(me);
            ChatMessage kept = dao.queryByMsgId(message.getMsgID());
            if (kept == null && message.getUserExt() != null && message.getUserExt().retract == 1) {
                return; // recalled before it was kept: nothing to show or count
            }
            if (kept != null) {
                if (message.getUserExt() != null && message.getUserExt().retract == 1) {
                    // the partner recalled it: stored as recalled, and the open chat replaces its row
                    if (kept.getUserExt() == null) {
                        kept.setUserExt(new com.obdario.live.entity.UserExt());
                    }
                    kept.getUserExt().retract = 2;
                    dao.updateMessage(kept);
                    RecentMessage last = RecentMessageDao.getInstance(me).getRecentMessage(message.getFromUserid());
                    if (last != null && message.getMsgID().equals(last.getMsgID())) {
                        last.setUserExt(kept.getUserExt()); // the conversation list's row reads it as recalled too
                        RecentMessageUtils.update(last);
                    }
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_MESSAGE_RECALLED)
                            .putExtra("msgId", message.getMsgID()));
                }
                return; // handed on again: kept once
            }
            message.setUserid(message.getFromUserid());
            dao.saveMessage(message);
            RecentMessageDao recentDao = RecentMessageDao.getInstance(me);
            RecentMessage old = recentDao.getRecentMessage(message.getFromUserid());
            RecentMessage recent = CommonUtils.toRecentMessage(message, true);
            recent.setNewNum((old == null ? 0 : old.getNewNum()) + 1);
            RecentMessageUtils.update(recent); // stored, and the conversation list shows it
            // a chat that isn't open on screen: a chat notice
            WeakReference<Activity> top = DeviceInfoUtils.getInstance().getCurrentActivityRef();
            Activity shown = top == null ? null : top.get();
            if (!(shown instanceof NewChatActivity && message.getFromUserid().equals(NewChatActivity.chatUserId))) {
                NotifyUtil.showMessageNotification(message);
            }
            // the main screen's message tab counts it
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_UPDATE_UNREAD));
        }
        ActivityStack.dispatchMessage(message);
        ChatMessageDao roomDao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(message.getRoomID()) && roomDao.queryByMsgId(message.getMsgID()) == null) {
            roomDao.saveMessage(message); // no open room kept it: kept for the room (its @我 page lists the room's rows)
        }
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_NEW_MESSAGE));
    }

    /**
     * A random match found ("match", media "voice" or "video", with the partner's card "user") opens that match's
     * screen with the card. A live's end ("live_end", its "roomid") goes to the live room as ACTION_LIVE_END, the
     * anchor's warning ("live_warning", its "desc") as ACTION_LIVE_WARNING, members' moves in a live room
     * ("member_actions": "roomid", "From", "memberActionList") as ACTION_MEMBER_ACTIONS.
     * A call of the call SDK: an invitation (media: the call type) is the call in progress
     * (AVChatManager, which the call screen checks) and opens the incoming-call screen; the other side's answer (200:
     * connected, the call talking; else turned down) or hang-up (the call gone) goes to the voice call screen as its
     * call state (9 connected, 10 ended, then 10006: the call is over on this side) and to the video call screen as
     * its ACTION_CALLING_STATE broadcast (9, 10).
     */
    private void onCallSignal(String from, JsonObject signal) {
        String kind = signal.get("signal").getAsString();
        String callId = signal.has("callid") ? signal.get("callid").getAsString() : "";
        String media = signal.has("media") ? signal.get("media").getAsString() : "";
        if ("match".equals(kind)) {
            // a random match found: its screen gets the partner's card, as the match screens read it
            String user = signal.get("user").toString();
            Intent intent = "video".equals(media)
                    ? new Intent(ApplicationBase.instance, BoyVideoTalkSearchingActivity.class)
                            .putExtra("videoMatch", GSON.fromJson(user, VideoMatchedBean.class))
                    : new Intent(ApplicationBase.instance, BoySearchingActivity.class)
                            .putExtra("matchedGirl", GSON.fromJson(user, MatchedGirl.class));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        } else if ("live_end".equals(kind)) {
            // the anchor ended the live: the live room takes it as ACTION_LIVE_END
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_END)
                    .putExtra("roomid", signal.has("roomid") ? signal.get("roomid").getAsString() : ""));
        } else if ("live_warning".equals(kind)) {
            // the anchor's warning to this viewer: the live room shows it (ACTION_LIVE_WARNING, as a dialog too)
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_WARNING)
                    .putExtra("desc", signal.has("desc") ? signal.get("desc").getAsString() : "")
                    .putExtra("key_live_warning_window", "1"));
        } else if ("member_actions".equals(kind)) {
            // members' moves in a live room (the anchor's kick...): the room takes them as ACTION_MEMBER_ACTIONS
            java.util.ArrayList<MemberAction> actions = GSON.fromJson(signal.get("memberActionList"),
                    new com.google.gson.reflect.TypeToken<java.util.ArrayList<MemberAction>>() {}.getType());
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_MEMBER_ACTIONS)
                    .putExtra("fromUserId", "roomchat_" + signal.get("roomid").getAsString())
                    .putExtra("From", signal.get("From").getAsString()).putExtra("memberActionList", actions));
        } else if ("call".equals(kind)) {
            CallTypeEnum type = CallTypeEnum.fromValue(media);
            type = type == null ? CallTypeEnum.AUDIO : type;
            AVChatManager.getInstance().receiveCall(type, Long.parseLong(from));
            CallBiz.handleIncomingCall(from, callId, type.getValue());
        } else {
            boolean connected = "answer".equals(kind) && signal.has("code") && "200".equals(signal.get("code").getAsString());
            if (connected) {
                AVChatManager.getInstance().joinCallRoom(callId);
            } else {
                AVChatManager.getInstance().endCall(); // the call is gone
            }
            EventBus2.getInstance().post(AudioChatService.CALL_SCREEN, new EventMsg<>(connected ? 9 : 10, callId));
            if (!connected) {
                EventBus2.getInstance().post(AudioChatService.CALL_SCREEN, new EventMsg<>(10006, callId)); // over here too
            }
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_CALLING_STATE)
                    .putExtra("calling_state", connected ? 9 : 10)); // the video call screen's call state
        }
    }
}
