/*
 * Tracks one row per gift_id with a String time_stamp and an int state, under a nullable Long _id;
 * the class has no logic beyond its accessors.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "gift_downloads" (greenDAO entity; the DAO is greendao.GiftDownloadEntityDao).
 */
public class GiftDownloadEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String gift_id;
    /**
     * Stored as text, unlike the int timestamp in FamilyMemberEntity, so any numeric comparison
     * needs parsing first.
     */
    private String time_stamp;
    /**
     * Primitive int that reads 0 until set; no values are defined or checked here.
     */
    private int state;

    public GiftDownloadEntity() {
    }

    public GiftDownloadEntity(Long _id, String gift_id, String time_stamp, int state) {
        this._id = _id;
        this.gift_id = gift_id;
        this.time_stamp = time_stamp;
        this.state = state;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
