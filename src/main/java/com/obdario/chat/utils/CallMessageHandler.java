package com.obdario.chat.utils;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.CommonStrings;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * Keeps the last chat message of the call in progress (the call's own messages, e.g. its record), so that the call
 * screen can save it as the conversation's recent entry when the call ends.
 * It also writes the call into the conversation with the other side (commType 16, video call): the message of
 * the call (callMessageId) is written when the other side's phone rings (state 14, call going on) and gets how the
 * call ended (state 16, the outcome as its text, the talk time as its length) once; system tips of the call are
 * written as tip messages. The other side is the user set with setUser, else the call's room (its receiver).
 */
public class CallMessageHandler {

    private volatile ChatMessage lastMessage;

    /** A message of the call arrived or was sent; the latest one makes the recent entry. */
    public void handleMessage(ChatMessage message) {
        if (message != null) {
            lastMessage = message;
        }
    }

    /** The conversation entry of the call's last message, or null when the call had none. */
    public RecentMessage getRecentMessage() {
        ChatMessage message = lastMessage;
        return message == null ? null : CommonUtils.toRecentMessage(message, false);
    }

    private volatile String callMessageId;
    private volatile String roomId;
    private volatile UserInfo user;
    private volatile int talkTime;
    private volatile boolean recordSaved;

    /** The other side of the call. */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /** The call's room, named after its receiver. */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** Seconds talked, for the record. */
    public void setTalkTime(int seconds) {
        this.talkTime = seconds;
    }

    /** How the call ended has been written into the conversation. */
    public boolean isRecordSaved() {
        return recordSaved;
    }

    /** The msgID of the call's message in the conversation, or null while there is none. */
    public String getCallMessageId() {
        return callMessageId;
    }

    /** The other side's phone rings: the call shows as going on in the conversation. */
    public synchronized void onRinging() {
        if (callMessageId == null || callMessageId.isEmpty()) {
            String partner = partnerId();
            if (!partner.isEmpty()) {
                ChatMessage message = newCallMessage(partner, ChatMessageDao.STATE_CALLING, "");
                ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).saveMessage(message);
                callMessageId = message.getMsgID();
                handleMessage(message);
            }
        }
    }

    public void onBusy() {
        record(CommonStrings.PEER_BUSY, 0);
    }

    /** The call was turned down; timeout: by nobody, it rang out. */
    public void onReject(boolean timeout) {
        record(timeout ? CommonStrings.NO_ANSWER : CommonStrings.REFUSED, 0);
    }

    public void onNoAnswer() {
        record(CommonStrings.PEER_NO_ANSWER, 0);
    }

    /** An incoming call ended before it was answered. */
    public void onMissed() {
        record(CommonStrings.NO_ANSWER, 0);
    }

    /** Nobody answered in time. */
    public void onTimeout() {
        record(isCallOut() ? CommonStrings.PEER_NO_ANSWER : CommonStrings.NO_ANSWER, 0);
    }

    /** The user's own call was called off before it was answered; timeout: it rang out. */
    public void onCancel(boolean timeout) {
        record(timeout ? CommonStrings.PEER_NO_ANSWER : CommonStrings.CANCELLED, 0);
    }

    public void onDoNotDisturb() {
        record(CommonStrings.PEER_DO_NOT_DISTURB, 0);
    }

    /** The connected call was hung up after talkTime ("mm:ss" or "h:mm:ss"). */
    public void onHangup(String talkTime) {
        String time = talkTime == null ? "" : talkTime;
        long seconds = parseSeconds(time);
        record(CommonStrings.CALL_DURATION + time, seconds > 0 ? seconds : this.talkTime);
    }

    /**
     * Writes a system tip of the call into the conversation: text, its commType (0: a tip message), a tip shown
     * with it, and its time (0: now). A tip without text shows nothing and is not written.
     */
    public void sendSystemMessage(String text, int commType, String tips, long createTime) {
        String partner = partnerId();
        if (text == null || text.isEmpty() || partner.isEmpty()) {
            return;
        }
        ChatMessage message = newCallMessage(partner, ChatMessageDao.STATE_READ, text);
        message.setCommType(commType == 0 ? ChatMessageUtils.TYPE_TIPS : commType);
        message.setTips(tips);
        if (createTime > 0) {
            message.setCreateTime(createTime);
        }
        ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).saveMessage(message);
        handleMessage(message);
    }

    /** Writes how the call ended into the call's message (a new one when there is none), once per call. */
    private synchronized void record(String text, long seconds) {
        String partner = partnerId();
        if (recordSaved || partner.isEmpty()) {
            return;
        }
        ChatMessageDao dao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());
        ChatMessage message = callMessageId == null || callMessageId.isEmpty() ? null : dao.findByMsgId(callMessageId);
        if (message == null) {
            message = newCallMessage(partner, ChatMessageUtils.STATE_CALL_ENDED, text);
        } else {
            message.setState(ChatMessageUtils.STATE_CALL_ENDED);
            message.setBody(text);
        }
        message.setFileLength(seconds);
        dao.saveMessage(message);
        callMessageId = message.getMsgID();
        recordSaved = true;
        handleMessage(message);
    }

    /** A video call message between the user and partner, in the direction of the call. */
    private ChatMessage newCallMessage(String partner, int state, String body) {
        String myId = UserManager.getInstance().getUserId();
        boolean out = isCallOut();
        long now = System.currentTimeMillis();
        ChatMessage message = new ChatMessage();
        message.setMsgID(myId + nextIdTime(now));
        message.setFromUserid(out ? myId : partner);
        message.setToUserid(out ? partner : myId);
        message.setUserid(partner);
        message.setRoomID("");
        message.setCommType(ChatMessageUtils.TYPE_VIDEO_CALL);
        message.setMsgSendType(out ? "send" : "receiver");
        message.setState(state);
        message.setBody(body);
        message.setCreateTime(now);
        return message;
    }

    private static long lastIdTime;

    /** now, or one more than the last time handed out, so no two of the messages share a msgID. */
    private static synchronized long nextIdTime(long now) {
        lastIdTime = Math.max(lastIdTime + 1, now);
        return lastIdTime;
    }

    private String partnerId() {
        UserInfo u = user;
        if (u != null && u.getUserid() != null && !u.getUserid().isEmpty()) {
            return u.getUserid();
        }
        return roomId == null ? "" : roomId;
    }

    private static boolean isCallOut() {
        VideoCallBean call = CallActivityProvider.getInstance().getVideoCall();
        return call == null || call.isCallOut();
    }

    /** Seconds of "mm:ss" or "h:mm:ss"; 0 when it is neither. */
    static long parseSeconds(String time) {
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            try {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }
}
