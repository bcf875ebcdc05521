package com.obdario.chat.entity;

import java.io.Serializable;

/** A red packet sent in a one-to-one chat (the JSON body of a type-17 message) and the message that carries it (msgId). */
public class RedPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Status text of a packet the user received and took (older bubble style, and the newer one). */
    public static final String LEFT_RECEIVED = "你已领取对方的金币红包";
    public static final String LEFT_RECEIVED2 = "已领取";

    private String packetsid;
    private String msgId;
    private String fromUserid;
    private String goldnum;
    private String num;
    private String content;
    private int status;
    private String statusDesc;

    public String getPacketsid() {
        return packetsid;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
