/*
 * Holds one avatar frame as six text fields, each with a plain getter and setter that store and
 * return the value unchanged, so any field may be null and checks fall to callers.
 */
package com.obdario.user.model;

public class UserAvatarFrameBean implements java.io.Serializable {
    private String image;
    /**
     * Kept apart from image so either can be read; neither falls back to the other here.
     */
    private String image_anim;
    private String name;
    private String tag;
    private String text;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_anim() {
        return image_anim;
    }

    public void setImage_anim(String image_anim) {
        this.image_anim = image_anim;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
