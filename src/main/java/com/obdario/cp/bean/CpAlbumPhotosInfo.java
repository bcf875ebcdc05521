/*
 * Holds one couple-album photo as five String fields, each with a plain getter and setter and no
 * check or default, so any field not set reads as null.
 */
package com.obdario.cp.bean;

public class CpAlbumPhotosInfo implements java.io.Serializable {
    private String blog_id;
    private String cp_id;
    private String id;
    /**
     * The picture address is kept as the text it was given; nothing here parses or checks it.
     */
    private String pic_url;
    private String type;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
