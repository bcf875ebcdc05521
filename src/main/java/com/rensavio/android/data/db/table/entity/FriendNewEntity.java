/*
 * Holds one row pairing a userid with a firstLetter String under a nullable Long _id, through
 * plain getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_friend_new" (greenDAO entity; the DAO is greendao.FriendNewEntityDao).
 */
public class FriendNewEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String userid;
    /**
     * A String, not a char, so nothing limits it to one character; it may also be null or empty.
     */
    private String firstLetter;

    public FriendNewEntity() {
    }

    /**
     * Sets all three fields in declaration order.
     */
    public FriendNewEntity(Long _id, String userid, String firstLetter) {
        this._id = _id;
        this.userid = userid;
        this.firstLetter = firstLetter;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

}
