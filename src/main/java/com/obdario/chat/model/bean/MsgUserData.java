package com.obdario.chat.model.bean;

/** A message of a user (its id and the user's id). */
public class MsgUserData implements java.io.Serializable {
    private String msgId;
    private String userId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
