/*
 * Plain mutable holder for one row with a userid and two int fields, ifFlicked and right. It has a
 * nullable id, plus both a no-argument constructor and an all-fields constructor.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "call_right" (greenDAO entity; the DAO is greendao.CallRightEntityDao).
 */
public class CallRightEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    /**
     * ifFlicked and right are primitive ints, so an unset value is 0 and cannot be told apart from
     * an explicit 0.
     */
    private int ifFlicked;
    private String userid;
    private int right;

    public CallRightEntity() {
    }

    /**
     * ifFlicked comes before userid and right is last, following the field order.
     */
    public CallRightEntity(Long _id, int ifFlicked, String userid, int right) {
        this._id = _id;
        this.ifFlicked = ifFlicked;
        this.userid = userid;
        this.right = right;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getIfFlicked() {
        return ifFlicked;
    }

    public void setIfFlicked(int ifFlicked) {
        this.ifFlicked = ifFlicked;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

}
