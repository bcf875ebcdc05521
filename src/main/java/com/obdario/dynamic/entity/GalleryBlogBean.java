package com.obdario.dynamic.entity;

import java.io.Serializable;
import java.util.List;

/** A page of a member's posts around one post, for the full-screen post gallery. */
public class GalleryBlogBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errno;
    private List<BlogEntity> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<BlogEntity> getData() {
        return data;
    }

    public void setData(List<BlogEntity> data) {
        this.data = data;
    }
}
