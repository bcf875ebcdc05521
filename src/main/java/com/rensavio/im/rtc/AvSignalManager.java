package com.rensavio.im.rtc;

import android.text.TextUtils;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * Stands in for the call-signalling connection (the IM SDK's signalling service, which cannot run
 * here). It keeps the state the app asks about: started, the room and voice-room joined, a pending
 * login. It never connects, so isConnected / isLoggedIn / isInCall answer false until a real
 * connection would be made.
 */
public final class AvSignalManager {

    private static final AvSignalManager INSTANCE = new AvSignalManager();

    private boolean started;
    private boolean connected;
    private boolean connecting;
    private boolean loggedIn;
    private boolean pendingLogin;
    private boolean inCall;
    private String roomId;
    private String yxrRoomId;
    private String joinedRoom;
    private String voiceRoom;
    private String authData = "";

    private AvSignalManager() {
    }

    public static AvSignalManager getInstance() {
        return INSTANCE;
    }

    /** The options the IM SDK is configured with. */
    public static SDKOptions getSdkOptions() {
        return new SDKOptions();
    }

    /** Starts the signalling service; with no server to reach it stays disconnected. */
    public synchronized void start() {
        started = true;
        connecting = false;
        pendingLogin = !loggedIn;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Ready to join rooms: started and logged in. */
    public boolean isReady() {
        return started && loggedIn && connected;
    }

    public boolean hasPendingLogin() {
        return pendingLogin;
    }

    public void cancelPendingLogin(boolean cancel) {
        if (cancel) {
            pendingLogin = false;
        }
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public void joinRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            joinedRoom = roomId;
        }
    }

    public void leaveRoom(String roomId) {
        if (TextUtils.equals(joinedRoom, roomId)) {
            joinedRoom = null;
        }
    }

    public String getJoinedRoom() {
        return joinedRoom;
    }

    /** Joins the voice group of a chat room. */
    public void joinGroup(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            voiceRoom = roomId;
        }
    }

    public boolean isInVoiceRoom() {
        return voiceRoom != null;
    }

    public void leaveVoiceRoom(String roomId) {
        if (voiceRoom != null && (roomId == null || voiceRoom.equals(roomId))) {
            voiceRoom = null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setYxrRoomId(String yxrRoomId) {
        this.yxrRoomId = yxrRoomId;
    }

    public String getYxrRoomId() {
        return yxrRoomId;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData == null ? "" : authData;
    }

    /** A one-line description of the connection state, for crash reports. */
    public String getStateInfo() {
        return "started=" + started + ",connected=" + connected + ",loggedIn=" + loggedIn
                + ",inCall=" + inCall + ",room=" + joinedRoom + ",voiceRoom=" + voiceRoom;
    }
}
