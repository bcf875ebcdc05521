package com.obdario.chat.model.bean;

/** The command that brings a voice message's translation: the message (mid), its chat (roomid or to_userid), the status and the text. */
public class SoundTranslateCmdBean implements java.io.Serializable {
    private String mid;
    private String roomid;
    private String to_userid;
    private String status;
    private String msg_content;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}
