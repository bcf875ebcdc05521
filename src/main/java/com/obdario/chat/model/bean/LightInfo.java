package com.obdario.chat.model.bean;

import java.io.Serializable;

/** The "light up" (like) state of a user and the link it opens. */
public class LightInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String num;
    private String desc;
    private String tag;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
