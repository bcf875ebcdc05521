/*
 * Holds a user id, an action, a toast text and an "all" value as separate mutable strings. Nothing
 * validates or links them, so each can be null independently.
 */
package com.obdario.live.entity;

public class LiveToastBean implements java.io.Serializable {
    private String userid;
    private String action;
    private String toast;
    private String all;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
