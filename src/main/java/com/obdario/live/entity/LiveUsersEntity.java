/*
 * Holds one user's id, nickname, avatar and isvisitant value as mutable strings; each getter
 * returns what its setter last stored, or null.
 */
package com.obdario.live.entity;

public class LiveUsersEntity implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * Kept as a String rather than a boolean, so a check compares text and has to decide how null
     * counts.
     */
    private String isvisitant;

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

    public String getIsvisitant() {
        return isvisitant;
    }

    public void setIsvisitant(String isvisitant) {
        this.isvisitant = isvisitant;
    }

}
