package com.obdario.common.entity;

import java.io.Serializable;

/** The notice line of the recharge page: its text, colour and the link a tap opens. */
public class BulletinBean implements Serializable {

    private String content;
    private String color;
    private String tag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
