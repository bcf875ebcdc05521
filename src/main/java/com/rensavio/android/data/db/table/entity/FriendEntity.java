/*
 * Carries one friend row: a nullable Long _id and seven String columns, blog_general, blog_list,
 * handle_notice, userid, follow, fromdate and todate. Every column, including follow and the two
 * date fields, is stored as text, so this class does no date parsing, comparison or range check.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_friend" (greenDAO entity; the DAO is greendao.FriendEntityDao).
 */
public class FriendEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can stay null on an entity built with the empty constructor.
     */
    private Long _id;
    private String blog_general;
    private String blog_list;
    private String handle_notice;
    private String userid;
    private String follow;
    /**
     * Plain String with no format enforced; nothing checks that fromdate comes before todate.
     */
    private String fromdate;
    private String todate;

    public FriendEntity() {
    }

    /**
     * Takes all eight values in field order; seven consecutive String parameters mean a misplaced
     * argument, such as fromdate and todate swapped, compiles and is stored without complaint.
     */
    public FriendEntity(Long _id, String blog_general, String blog_list, String handle_notice, String userid, String follow, String fromdate, String todate) {
        this._id = _id;
        this.blog_general = blog_general;
        this.blog_list = blog_list;
        this.handle_notice = handle_notice;
        this.userid = userid;
        this.follow = follow;
        this.fromdate = fromdate;
        this.todate = todate;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getBlog_general() {
        return blog_general;
    }

    public void setBlog_general(String blog_general) {
        this.blog_general = blog_general;
    }

    public String getBlog_list() {
        return blog_list;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public String getHandle_notice() {
        return handle_notice;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

}
