package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A picture of a post: its thumbnail and large picture on the server, and, while the post is
 * being published, the local file it comes from.
 */
public class BlogImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String thumb;
    private String large;
    private String local;
    private Pic_Size picture_size;
    /** 1 while the file uploads, 0 once it is on the server. */
    private int isUploadSuccess;

    public BlogImageEntity() {
    }

    public BlogImageEntity(String thumb, String large, String local) {
        this.thumb = thumb;
        this.large = large;
        this.local = local;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}
