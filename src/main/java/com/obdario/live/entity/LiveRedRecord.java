/*
 * Pairs a user id with a name string in a serializable, mutable holder; both fields are null until
 * set and neither is checked.
 */
package com.obdario.live.entity;

public class LiveRedRecord implements java.io.Serializable {
    private String userid;
    private String packetsname;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPacketsname() {
        return packetsname;
    }

    public void setPacketsname(String packetsname) {
        this.packetsname = packetsname;
    }

}
