package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * Where members who registered lately get the "new" mark (app config): within register_day days,
 * in the post lists (blog_list "1") and the nearby list (nearlist "1").
 */
public class NewPeopleConfBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String register_day;
    private String blog_list;
    private String nearlist;

    public String getRegister_day() {
        return register_day;
    }

    public void setRegister_day(String register_day) {
        this.register_day = register_day;
    }

    public String getBlog_list() {
        return blog_list;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public String getNearlist() {
        return nearlist;
    }

    public void setNearlist(String nearlist) {
        this.nearlist = nearlist;
    }

}
