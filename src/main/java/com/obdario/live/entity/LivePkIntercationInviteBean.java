/*
 * Holds an invitation's data: a user id, the from user and room, its text, the accept and refuse
 * button labels, refuse_show_time, an action and a toast. All are strings behind plain accessors.
 */
package com.obdario.live.entity;

public class LivePkIntercationInviteBean implements java.io.Serializable {
    private String userid;
    private String from_userid;
    private String from_roomid;
    private String content;
    private String accept_button;
    private String refuse_button;
    /**
     * refuse_show_time is text, not a number, so callers parse it before use and must handle a
     * null or non-numeric value there.
     */
    private String refuse_show_time;
    /**
     * action and toast are stored as given, with no allowed set of values checked here, so any
     * string, or null, reaches the caller.
     */
    private String action;
    private String toast;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccept_button() {
        return accept_button;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public String getRefuse_show_time() {
        return refuse_show_time;
    }

    public void setRefuse_show_time(String refuse_show_time) {
        this.refuse_show_time = refuse_show_time;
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

}
