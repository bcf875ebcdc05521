/*
 * Holds one room danmaku as plain fields behind getter and setter pairs. Setters store each value
 * as given with no checks, so any field stays null until it is set.
 */
package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;
import java.io.Serializable;

/**
 * A danmaku sent in a room (EVENT_CODE_0093): the room, the sender and its look (userExt), and the
 * text.
 */
public class DanmakuMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomID;
    /**
     * The sender's id and the name shown for him are separate fields, and nothing here keeps them
     * in step.
     */
    private String fromUserid;
    private String nickname;
    private String message;
    /**
     * Kept by reference: the getter returns the same UserExt object, so changes made through it
     * also change this message.
     */
    private UserExt userExt;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

}
