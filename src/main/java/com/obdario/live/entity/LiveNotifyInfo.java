package com.obdario.live.entity;

import java.io.Serializable;

/** A "went live" reminder: its text (content), the anchor (userid) and the room (rid). */
public class LiveNotifyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String userid;
    private String rid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
