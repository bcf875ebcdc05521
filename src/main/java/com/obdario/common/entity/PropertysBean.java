package com.obdario.common.entity;

/** Extra properties a user's messages carry in a live room (sent inside the message's user ext). */
public class PropertysBean {

    /** The sender's guard level in the room, when it has one. */
    private String watch_angel;

    public String getWatchAngel() {
        return watch_angel;
    }

    public void setWatchAngel(String watchAngel) {
        this.watch_angel = watchAngel;
    }
}
