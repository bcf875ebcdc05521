/*
 * Links a roomid to a userid in one row under a nullable Long _id, with an int timestamp; the
 * accessors are plain and do no checks.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_family_member" (greenDAO entity; the DAO is greendao.FamilyMemberEntityDao).
 */
public class FamilyMemberEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String roomid;
    private String userid;
    /**
     * Held as int, so the largest value it can store is 2147483647; a long value passed in must
     * first be narrowed by the caller with a cast.
     */
    private int timestamp;

    public FamilyMemberEntity() {
    }

    /**
     * Arguments follow field order; roomid and userid are both Strings, so swapping them still
     * compiles.
     */
    public FamilyMemberEntity(Long _id, String roomid, String userid, int timestamp) {
        this._id = _id;
        this.roomid = roomid;
        this.userid = userid;
        this.timestamp = timestamp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

}
