/*
 * Keeps a post's basic fields as unchecked strings (ids, text, type, video and its cover, time
 * added) plus a list of picture strings, each stored and returned as given by its getter and
 * setter.
 */
package com.obdario.dynamic.entity;

public class BlogBaseEntity implements java.io.Serializable {
    private String blogid;
    private String userid;
    private String content;
    private String type;
    private String video;
    private String video_cover;
    private String addtime;
    /**
     * Every field stays null until its setter runs, and nothing here converts type or addtime to
     * numbers, so readers parse them.
     */
    private java.util.ArrayList<String> pics;

    public String getBlogid() {
        return blogid;
    }

    public void setBlogid(String blogid) {
        this.blogid = blogid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this post's
     * pictures.
     */
    public java.util.ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(java.util.ArrayList<String> pics) {
        this.pics = pics;
    }

}
