package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * A tip line the server puts into a room's message list (EVENT_CODE_0132).
 */
public class RoomTipsData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomid;
    private String tips;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
