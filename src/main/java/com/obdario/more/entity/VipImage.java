/*
 * Holds a VIP level's image and link as three strings (level, image, url) with plain accessors. It
 * is Serializable so it can be passed in an Intent or Bundle.
 */
package com.obdario.more.entity;

public class VipImage implements java.io.Serializable {
    private String level;
    private String image;
    private String url;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
