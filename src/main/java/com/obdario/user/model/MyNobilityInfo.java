package com.obdario.user.model;

import java.io.Serializable;

/** The signed-in user's nobility: its level and the picture of its badge. Filled by Gson. */
public class MyNobilityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nobility_level;
    private String img_info;

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }
}
