package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A medal just lit for the user (the "addmedal"/"addfamilymedal" push): its description and its
 * picture grey (not lit) and in colour (lit), which the medal animation shows in turn. It travels
 * as the "medalAnim" extra and is kept as JSON while it waits to be shown.
 */
public class MedalAnimEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String desc;
    private String pic_gray;
    private String pic_color;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic_gray() {
        return pic_gray;
    }

    public void setPic_gray(String pic_gray) {
        this.pic_gray = pic_gray;
    }

    public String getPic_color() {
        return pic_color;
    }

    public void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }
}
