package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.live.entity.UserExt;

import java.util.HashMap;
import java.util.Map;

/**
 * Times kept per message id by the chat screen: when a retract was asked for each message (a retract is only
 * allowed within EXPIRE_TIME of sending; a retract not confirmed within RETRACT_TIMEOUT_MILLIS counts as done),
 * and the screen last opened from a message (activity name and message id).
 */
public class MessageTimeCache {
    /** A message can be retracted within 2 minutes of sending. */
    public static final long EXPIRE_TIME = 2 * 60 * 1000L;
    /** Time given to the server to confirm a retract. */
    public static final long RETRACT_TIMEOUT_MILLIS = 10 * 1000L;

    private final Map<String, Long> times = new HashMap<>();
    private String activityName = "";
    private String msgId = "";

    public void put(String msgId, long time) {
        times.put(msgId, time);
    }

    /** Remembers the screen opened from a message ("" clears it). */
    public void put(String activityName, String msgId) {
        record(activityName, msgId);
    }

    public void record(String activityName, String msgId) {
        this.activityName = activityName == null ? "" : activityName;
        this.msgId = msgId == null ? "" : msgId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The time kept for a message id, 0 when none. */
    public long get(String msgId) {
        Long time = times.get(msgId);
        return time == null ? 0L : time;
    }

    public boolean containsKey(String msgId) {
        return times.containsKey(msgId);
    }

    public void remove(String msgId) {
        times.remove(msgId);
    }

    /** The retract flag of a message: 0 none, 1 asked and waiting, 2 done (confirmed or timed out). */
    public int getRetract(String msgId) {
        Long asked = times.get(msgId);
        if (asked == null) {
            return 0;
        }
        return System.currentTimeMillis() - asked > RETRACT_TIMEOUT_MILLIS ? 2 : 1;
    }

    /** Asks to retract the user's message from the conversation with chatUserId. */
    public void retract(ChatMessage message, String chatUserId, String displayMode) {
        if (message == null) {
            return;
        }
        times.put(message.getMsgID(), System.currentTimeMillis());
        if (message.getUserExt() == null) {
            message.setUserExt(new UserExt());
        }
        message.getUserExt().retract = 1;
        ChatLogReporter.sendSignal("Retract", ChatLogReporter.buildReportData(message, "Retract", displayMode), chatUserId);
    }
}
