/*
 * Holds one row that describes a reply to toUserId: an int isReply, an int replyType, and the
 * Strings replyName and replyContent, under a nullable Long _id. isReply is an int rather than a
 * boolean, so it can hold any integer, not just two states, and it reads 0 until set.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "UserBehavior" (greenDAO entity; the DAO is greendao.UserBehaviorEntityDao).
 */
public class UserBehaviorEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private int isReply;
    private int replyType;
    private String replyName;
    private String replyContent;
    private String toUserId;

    public UserBehaviorEntity() {
    }

    /**
     * Order is _id, isReply, replyType, then the three Strings; isReply and replyType are adjacent
     * ints, so swapping them compiles.
     */
    public UserBehaviorEntity(Long _id, int isReply, int replyType, String replyName, String replyContent, String toUserId) {
        this._id = _id;
        this.isReply = isReply;
        this.replyType = replyType;
        this.replyName = replyName;
        this.replyContent = replyContent;
        this.toUserId = toUserId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Stores the content unchanged; no length limit or trimming applies.
     */
    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

}
