/*
 * Maps a ring operation reply: errno, content, go_buy, and data carrying a popup to show.
 */
package com.obdario.ring.entity;

public class OperationBean implements java.io.Serializable {
    private String go_buy;

    public String getGo_buy() {
        return go_buy;
    }

    public void setGo_buy(String go_buy) {
        this.go_buy = go_buy;
    }

    /**
     * errno is public and also has accessors. content is public with no accessors.
     */
    public int errno;
    public String content;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
    private PopupInfo data;

    public PopupInfo getData() {
        return data;
    }

    public void setData(PopupInfo data) {
        this.data = data;
    }
}
