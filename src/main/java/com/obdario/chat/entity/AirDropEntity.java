package com.obdario.chat.entity;

import java.io.Serializable;

/** An air drop (a timed gift box dropped into a room): who called it, when it opens and expires, who may take it, and its state. */
public class AirDropEntity implements Serializable, Comparable<AirDropEntity> {
    private static final long serialVersionUID = 1L;

    private String airdrop_id;
    private String name;
    private String level;
    private String status;
    private String call_avatar;
    private String call_nickname;
    private String airship_slogan;
    private String gender_limit;
    private String open_time;
    private String expire_time;
    private String delay_time;
    private String clickable;
    private boolean played;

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

    public String getClickable() {
        return clickable;
    }

    public void setClickable(String clickable) {
        this.clickable = clickable;
    }

    /** Whether the user may grab the drop now: kept as "1" or "0". */
    public void setClickable(boolean clickable) {
        this.clickable = clickable ? "1" : "0";
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Drops are ordered by when they open, the earliest first. */
    @Override
    public int compareTo(AirDropEntity other) {
        return Long.compare(toLong(open_time), other == null ? 0 : toLong(other.open_time));
    }
}
