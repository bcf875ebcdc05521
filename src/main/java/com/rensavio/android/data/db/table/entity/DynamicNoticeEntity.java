/*
 * Mutable holder for one notice record, made of string ids and texts, an int type, a long time and
 * a raw JSON string. Fields are set either all at once through the twelve-argument constructor or
 * one by one through setters. No field is checked or derived from another, so any agreement
 * between json and the separate fields is left to the caller.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class DynamicNoticeEntity extends DBEntity {
    /**
     * Boxed Long, so it can be null. The no-argument constructor leaves it and every String null,
     * while type and time start at 0.
     */
    private Long _id;
    private String userid;
    private String dynamic_id;
    private String dynamic_cover;
    private String content;
    private int type;
    private String from_user_id;
    /**
     * Plain long with no unit enforced here; it reads 0 until it is set.
     */
    private long time;
    private String replyto_userid;
    private String replyto_nickname;
    /**
     * Raw text that is never parsed here, so malformed content is stored and returned unchanged.
     */
    private String json;
    private String notice_id;

    public DynamicNoticeEntity() {
    }

    /**
     * Parameters follow field declaration order. Most are Strings, so swapping two adjacent String
     * arguments compiles without warning and silently fills the wrong fields.
     */
    public DynamicNoticeEntity(Long _id, String userid, String dynamic_id, String dynamic_cover, String content, int type, String from_user_id, long time, String replyto_userid, String replyto_nickname, String json, String notice_id) {
        this._id = _id;
        this.userid = userid;
        this.dynamic_id = dynamic_id;
        this.dynamic_cover = dynamic_cover;
        this.content = content;
        this.type = type;
        this.from_user_id = from_user_id;
        this.time = time;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.json = json;
        this.notice_id = notice_id;
    }

    public String getContent() {
        return content;
    }

    public String getDynamic_cover() {
        return dynamic_cover;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getJson() {
        return json;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    /**
     * Version tag read by Java serialization when the class is Serializable. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8606232699341363166L;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamic_cover(String dynamic_cover) {
        this.dynamic_cover = dynamic_cover;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
