package com.obdario.chat.entity;

import java.io.Serializable;

/** The body of a "loveTree" message a web page asks to send: who it goes to. */
public class LoveTreeEntity implements Serializable {
    private String friendid;

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }
}
