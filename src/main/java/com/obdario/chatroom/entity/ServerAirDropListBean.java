/*
 * Describes one air drop in a room's list as the server sends it: its id and room, the member who
 * called it, its name, level, status and slogan, who may take it, and its timing. SendBean's
 * airdrop_list holds these, and Gson fills them field by field.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/** An air drop of a room's list as the server sends it: who called it, when it opens and expires, who may take it. */
public class ServerAirDropListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson matches JSON keys to field names. Renaming any field here leaves it null after parsing.
     */
    private String airdrop_id;
    private String room_id;
    private String userid;
    private String name;
    private String level;
    private String status;
    /**
     * call_avatar and call_nickname, like userid, describe the member who called the drop.
     */
    private String call_avatar;
    private String call_nickname;
    private String airship_slogan;
    /**
     * Kept as the server writes it. No check on who may take the drop is made here.
     */
    private String gender_limit;
    /**
     * All four time fields stay text and nothing here parses them. Callers convert them and must
     * cope with null or non-numeric values.
     */
    private String open_time;
    private String expire_time;
    private String delay_time;
    private String time_set;

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public void setCall_avatar(String call_avatar) {
        this.call_avatar = call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public void setCall_nickname(String call_nickname) {
        this.call_nickname = call_nickname;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getTime_set() {
        return time_set;
    }

    /**
     * Like every setter here, it stores any value, null included, with no validation.
     */
    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }
}
