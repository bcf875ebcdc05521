package com.obdario.common.entity;

import java.io.Serializable;

/** One banner of a page: its picture and the link a tap opens. */
public class CommonBannerBean implements Serializable {

    private String image;
    private String tag;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
