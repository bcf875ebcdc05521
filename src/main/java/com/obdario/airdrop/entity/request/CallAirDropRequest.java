package com.obdario.airdrop.entity.request;

import java.io.Serializable;

/**
 * What the user asks when calling an air drop into a room: the room and its kind (room_type "1" a
 * family room, "2" another chat room; from "3" a live room), the drop level, when it opens (time_set,
 * "0" at once) and who may grab it (gender_limit, "0" anyone).
 */
public class CallAirDropRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String room_id;
    private String room_type;
    private String from;
    private String level;
    private String time_set;
    private String gender_limit;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTime_set() {
        return time_set;
    }

    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

}
