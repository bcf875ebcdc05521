package com.obdario.user.model;

import java.io.Serializable;

/** A member who guards (visits and looks after) another member's posts: who, and their closeness. */
public class UserGuardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String nickname;
    private String avatar;
    /** The closeness text shown under the guard's name. */
    private String friendly;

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

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }
}
