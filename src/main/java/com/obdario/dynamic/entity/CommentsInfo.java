package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * One row under a post: a comment (type 0), a like (type 1) or a visitor/guard (type 2). Comments
 * and likes carry the author, the member replied to and when; the fields are read from the
 * server's comment and like lists by name.
 */
public class CommentsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String blog_id;
    public String content;
    public String userid;
    public String nickname;
    /** The name the current user gave the author, if any. */
    public String remark_name;
    public String avatar;
    public String avatar_verify;
    public String vip_level;
    public String replyto_userid;
    public String replyto_nickname;
    public String replyto_remark_name;
    public String dateline;

    private int type;

    /** The remark the user gave the author when there is one, the author's nickname otherwise. */
    public String getRemarkAndNickName() {
        if (remark_name != null && remark_name.length() > 0) {
            return remark_name;
        }
        return nickname == null ? "" : nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setReplyto_remark_name(String replyto_remark_name) {
        this.replyto_remark_name = replyto_remark_name;
    }
}
