package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/** A button of a chat top message: its label and the in-app link it opens. */
public class NewchatTopMessageButton implements Serializable {
    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
