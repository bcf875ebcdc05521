package com.obdario.cp.bean;

/** A CP invite message changed: the message, the users, its new status ("1" accepted) and the CP formed. */
public class CpMessageUpdate implements java.io.Serializable {
    private String msgId;
    private String userId;
    private String status;
    private String cpId;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }
}
