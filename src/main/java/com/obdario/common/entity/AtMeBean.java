package com.obdario.common.entity;

/** Mentions of the user in a chat room: the room and how many messages mention the user. */
public class AtMeBean implements java.io.Serializable {

    private String messageroomid;
    private int msg_nums;
    private String userid;
    private String nickname;
    private String msg_content;
    /** The text of the latest message that mentions me, and the kind of room it was said in. */
    private String text;
    private String roomtype;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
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

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}
