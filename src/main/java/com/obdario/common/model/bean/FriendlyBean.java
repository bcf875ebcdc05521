package com.obdario.common.model.bean;

import java.io.Serializable;

/** A new intimacy value with a chat partner (sent on the bus when it changes). */
public class FriendlyBean implements Serializable {
    private String userid;
    private String friendly;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }
}
