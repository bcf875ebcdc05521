/*
 * Holds one row of the login table as plain fields, with no validation, parsing or defaults; every
 * column apart from the Long _id is kept as text exactly as it was set. Instances are built either
 * empty and filled through setters, or all at once through the six-argument constructor.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_login" (greenDAO entity; the DAO is greendao.UserLoginEntityDao).
 */
public class UserLoginEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String gender;
    private String avatar;
    private String userid;
    /**
     * Kept as a String, so any time arithmetic or ordering needs the reader to parse it; sorting
     * the raw text matches time order only if every value has the same format.
     */
    private String userloginTime;
    private String userPassword;

    public UserLoginEntity() {
    }

    public UserLoginEntity(Long _id, String gender, String avatar, String userid, String userloginTime, String userPassword) {
        this._id = _id;
        this.gender = gender;
        this.avatar = avatar;
        this.userid = userid;
        this.userloginTime = userloginTime;
        this.userPassword = userPassword;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserloginTime() {
        return userloginTime;
    }

    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

}
