/*
 * Holds one side of a PK; PKDataEntity keeps two of them, liveuser and micinguser. The fields are
 * identity (userid, nickname, avatar), xingguang_value, the values pkvalue, stop_win and win_num,
 * follow and sound state, the room id, and a local connecting flag. All of them are strings except
 * connecting, and each has a plain getter and setter.
 */
package com.obdario.find.entity;

public class Micinguser implements java.io.Serializable {
    /**
     * Every value here is a String, so a reader that needs a number from pkvalue or win_num must
     * parse it and handle null when the field was never set.
     */
    private String pkvalue;
    private String stop_win;
    private String win_num;
    private String click_sound_toast;
    private String is_follow;
    private String room_id;
    private String sound_status;

    private String userid;
    private String nickname;
    private String avatar;
    private String xingguang_value;
    /**
     * The only boolean, so its getter is isConnecting. It is false until setConnecting(true) is
     * called.
     */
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


    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getStop_win() {
        return stop_win;
    }

    public void setStop_win(String stop_win) {
        this.stop_win = stop_win;
    }

    public String getWin_num() {
        return win_num;
    }

    public void setWin_num(String win_num) {
        this.win_num = win_num;
    }

    public String getClick_sound_toast() {
        return click_sound_toast;
    }

    public void setClick_sound_toast(String click_sound_toast) {
        this.click_sound_toast = click_sound_toast;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSound_status() {
        return sound_status;
    }

    public void setSound_status(String sound_status) {
        this.sound_status = sound_status;
    }
}
