package com.obdario.airdrop.entity;

import java.io.Serializable;

/**
 * An air drop the user has just called into a room, as the server answers the call: its id, name,
 * level, slogan picture, who may grab it (gender_limit), when it opens and expires (server seconds),
 * the delay, and time_set ("0": it opens at once).
 */
public class CallAirDropBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String airdrop_id;
    private String name;
    private String level;
    private String airship_slogan;
    private String gender_limit;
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

    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }

}
