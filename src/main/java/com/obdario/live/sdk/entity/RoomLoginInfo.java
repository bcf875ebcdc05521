package com.obdario.live.sdk.entity;

import java.io.Serializable;

/** Who logs into which streaming room: the room id and the user id (the SDK's user token). */
public class RoomLoginInfo implements Serializable {
    private String roomId;
    private String userId;

    public RoomLoginInfo(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The user's login token for the streaming SDK: its user id. */
    public String getToken() {
        return userId;
    }
}
