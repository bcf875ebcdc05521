/*
 * Holds one row of the local-user table: a nullable Long row key and one user id string, with no
 * logic beyond getters and setters, built either empty plus setters or through the two-argument
 * constructor.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_local" (greenDAO entity; the DAO is greendao.UserLocalEntityDao).
 */
public class UserLocalEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String userid;

    public UserLocalEntity() {
    }

    public UserLocalEntity(Long _id, String userid) {
        this._id = _id;
        this.userid = userid;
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

}
