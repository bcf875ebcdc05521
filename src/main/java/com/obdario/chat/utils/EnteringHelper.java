package com.obdario.chat.utils;

import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.helper.ChatLogReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "is typing" state of a one-to-one chat, both ways. Typing is told to the partner at most once every
 * SEND_INTERVAL_MS ("Entering" signal, state 1), and its end once ("Entering" state 0); the partner's typing is
 * shown for SHOW_MS after his signal. The handler runs the screen's delayed hide.
 */
public class EnteringHelper {
    public static final long SEND_INTERVAL_MS = 5000L;
    public static final long SHOW_MS = 10000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean entering;
    private boolean stopSent;
    private boolean sendState = true;
    private long lastSendTime;
    private long lastStopTime;
    private String draftUserId = "";
    private String draftRetract = "";

    public Handler getHandler() {
        return handler;
    }

    public boolean isEntering() {
        return entering;
    }

    /** Whether the partner is shown typing. */
    public void setEntering(boolean entering) {
        this.entering = entering;
    }

    public void updateState(boolean entering) {
        this.entering = entering;
    }

    public boolean isStopSent() {
        return stopSent;
    }

    public void setStopSent(boolean stopSent) {
        this.stopSent = stopSent;
    }

    public void setLastStopTime(long lastStopTime) {
        this.lastStopTime = lastStopTime;
    }

    /** Whether typing is told to the partner at all (off in restricted chats). */
    public void setSendState(boolean sendState) {
        this.sendState = sendState;
    }

    /** Sets the time typing was last told (0: tell at the next key). */
    public void updateTime(int time) {
        this.lastSendTime = time;
    }

    /** How long the partner's typing, told at createTime, is still shown (ms, 0 when over). */
    public long getRemainingTime(long createTime) {
        long left = createTime + SHOW_MS - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }

    /** Keeps the chat partner and the retract state of the draft being typed. */
    public void save(String chatUserId, String retract) {
        this.draftUserId = chatUserId == null ? "" : chatUserId;
        this.draftRetract = retract == null ? "" : retract;
    }

    public String getDraftUserId() {
        return draftUserId;
    }

    public void sendEntering(String chatUserId, String tag) {
        long now = System.currentTimeMillis();
        if (!sendState || now - lastSendTime < SEND_INTERVAL_MS) {
            return;
        }
        lastSendTime = now;
        stopSent = false;
        send(1, 1, chatUserId, tag);
    }

    public void sendStopEntering(String chatUserId, String tag) {
        if (!sendState) {
            return;
        }
        lastSendTime = 0;
        stopSent = true;
        send(0, 1, chatUserId, tag);
    }

    /** Tells the partner a typing state (1 typing, 0 stopped) of a kind (1 text, 2 voice). */
    public void sendEnteringState(int state, int type, String chatUserId, String tag) {
        if (sendState) {
            send(state, type, chatUserId, tag);
        }
    }

    private void send(int state, int type, String chatUserId, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", state);
            json.put("enteringType", type);
            json.put("tag", tag == null ? "" : tag);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // keys are never null
        }
        ChatLogReporter.sendSignal("Entering", json.toString(), chatUserId);
    }
}
