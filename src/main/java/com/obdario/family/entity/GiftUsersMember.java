/*
 * Holds one user's id, nickname and avatar as strings. Each getter returns what was set or parsed,
 * or null when absent, and no field is derived.
 */
package com.obdario.family.entity;

public class GiftUsersMember implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;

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
