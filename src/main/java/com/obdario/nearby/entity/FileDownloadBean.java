/*
 * Serializable record of one item: string id, userid and share, plus int position and state that
 * read 0 until set.
 */
package com.obdario.nearby.entity;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape, and a field change
 * breaks reading old serialized copies.
 */
public class FileDownloadBean implements java.io.Serializable {
    private String id;
    private String userid;
    private String share;
    private int position;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
