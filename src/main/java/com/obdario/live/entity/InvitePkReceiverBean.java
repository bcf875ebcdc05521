/*
 * Holds a user's id, nickname and avatar together with a room id. All four are strings, behind
 * accessors that neither check nor copy.
 */
package com.obdario.live.entity;

public class InvitePkReceiverBean implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * The room id is set apart from the user id, so either one may be null while the other is
     * filled.
     */
    private String roomid;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

}
