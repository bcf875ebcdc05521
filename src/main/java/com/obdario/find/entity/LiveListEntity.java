/*
 * Describes one room of the live list: its id, fettle, the anchor's userid, nickname and avatar,
 * and the title. LiveListFragment shows the nickname above the title and opens a room using its
 * roomid and userid.
 */
package com.obdario.find.entity;

public class LiveListEntity implements java.io.Serializable {
    private String roomid;
    private String fettle;
    private String userid;
    /**
     * Any field may be null; the list row shows an empty string for a null nickname or title.
     */
    private String nickname;
    private String avatar;
    /**
     * title has a getter but, unlike the other fields, no setter.
     */
    private String title;

    /** The live's title, as its anchor started it. */
    public String getTitle() {
        return title;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getFettle() {
        return fettle;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
