package com.obdario.chatroom.entity.bean;

import java.io.Serializable;

/**
 * The room owner's welcome to a member who just joined (EVENT_CODE_0083): the room, the member and
 * the owner's words.
 */
public class RoomOwnerWelcomeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String room_id;
    private String userid;
    private String nickname;
    private String msg;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
