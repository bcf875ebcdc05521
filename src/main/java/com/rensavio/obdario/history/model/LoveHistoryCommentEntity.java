/*
 * Serializable record of one comment, read field by field by the detail adapter. Its avatar may be
 * a relative server path or a full URL, and its userid is compared with the story poster's id to
 * mark the author's own comments.
 */
package com.rensavio.obdario.history.model;

import java.io.Serializable;

/** A comment on a love story. */
public class LoveHistoryCommentEntity implements Serializable {

    public String id;
    public String userid;
    public String nickname;
    public String avatar;
    public String content;
    /**
     * Time of the comment as the server sends it, as text; nothing in this class parses it.
     */
    public String dateline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }


}
