package com.obdario.find.entity;

public class Micinguser implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String xingguang_value;
    private boolean connecting;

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

    public String getXingguang_value() {
        return xingguang_value;
    }

    public void setXingguang_value(String xingguang_value) {
        this.xingguang_value = xingguang_value;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

}
