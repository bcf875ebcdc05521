/*
 * Plain mutable holder for one accost row, with a no-argument constructor for filling it field by
 * field and an all-fields constructor whose parameters follow the field order. No accessor
 * validates or converts its value.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_accost" (greenDAO entity; the DAO is greendao.AccostEntityDao).
 */
public class AccostEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null; the primitive long fields default to 0 and cannot represent a
     * missing value.
     */
    private Long _id;
    private String blog_id;
    private long call_time;
    private String user_id;
    private long call_time_first;

    public AccostEntity() {
    }

    /**
     * Arguments are positional; call_time and call_time_first are both longs, so swapping them
     * compiles but stores them reversed.
     */
    public AccostEntity(Long _id, String blog_id, long call_time, String user_id, long call_time_first) {
        this._id = _id;
        this.blog_id = blog_id;
        this.call_time = call_time;
        this.user_id = user_id;
        this.call_time_first = call_time_first;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public long getCall_time() {
        return call_time;
    }

    public void setCall_time(long call_time) {
        this.call_time = call_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getCall_time_first() {
        return call_time_first;
    }

    public void setCall_time_first(long call_time_first) {
        this.call_time_first = call_time_first;
    }

}
