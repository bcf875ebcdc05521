package com.obdario.dynamic.entity;

import java.io.Serializable;

/** A love story shown in the story banner over the post list: its picture and corner label. */
public class BlogTopEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String adpic;
    private String corner_text;

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public String getCorner_text() {
        return corner_text;
    }

    public void setCorner_text(String corner_text) {
        this.corner_text = corner_text;
    }
}
