/*
 * Holds one row of the message-config table: a Long row key, a user id and two settings, all as
 * Strings; the class only stores and returns them, without checks.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_msg_config" (greenDAO entity; the DAO is greendao.UserMsgConfigEntityDao).
 */
public class UserMsgConfigEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String userid;
    private String islock;
    /**
     * Stored as text, so a reader that counts with it must parse it and decide what a null or
     * non-numeric value means.
     */
    private String unlockNum;

    public UserMsgConfigEntity() {
    }

    public UserMsgConfigEntity(Long _id, String userid, String islock, String unlockNum) {
        this._id = _id;
        this.userid = userid;
        this.islock = islock;
        this.unlockNum = unlockNum;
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

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }

}
