package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * A message withdrawn in a room (EVENT_CODE_0131): the room, the message, the tip others see and
 * the tip its sender sees.
 */
public class RetractData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomid;
    private String message_id;
    private String tips;
    private String self_tips;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSelf_tips() {
        return self_tips;
    }

    public void setSelf_tips(String self_tips) {
        this.self_tips = self_tips;
    }

}
