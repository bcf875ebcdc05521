/*
 * Holds a user id, a room id and a content string as independent mutable fields. Nothing ties them
 * together or checks them, so any of them may be null.
 */
package com.obdario.live.entity;

public class LiveRandPkBean implements java.io.Serializable {
    private String userid;
    private String roomid;
    private String content;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
