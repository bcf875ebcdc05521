/*
 * Holds a user's id, nickname, avatar and room id together with a set of PK times as mutable
 * fields. Setters never touch one another, so nothing keeps the time values consistent.
 */
package com.obdario.live.entity;

public class PkPushBean implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String roomid;
    /**
     * The four time values are Strings, so ordering or subtracting them needs parsing by the
     * caller; compared as text, "900" sorts after "1000".
     */
    private String pk_start_time;
    private String pk_end_time;
    private String precision_time;
    private String punishtime_end_time;
    /**
     * The only int here: it reads 0 until set and is not recomputed from pk_start_time or
     * pk_end_time when those change.
     */
    private int pk_time;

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

    public String getPk_start_time() {
        return pk_start_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    public String getPrecision_time() {
        return precision_time;
    }

    public void setPrecision_time(String precision_time) {
        this.precision_time = precision_time;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public int getPk_time() {
        return pk_time;
    }

    public void setPk_time(int pk_time) {
        this.pk_time = pk_time;
    }

}
