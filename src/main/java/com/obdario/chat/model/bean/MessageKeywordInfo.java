package com.obdario.chat.model.bean;

/** A keyword found in a chat message that plays an animation: the message, its chat (room or user), whether the user sent it, the keyword and the animation's file. */
public class MessageKeywordInfo implements java.io.Serializable {
    private String msgId;
    private String roomId;
    private String userId;
    private boolean self;
    private String keyword;
    private String anim_url;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAnim_url() {
        return anim_url;
    }

    public void setAnim_url(String anim_url) {
        this.anim_url = anim_url;
    }
}
