/*
 * A plain serializable holder of three strings: the message id and the sending and receiving user
 * ids, each with a getter and setter. Nothing is checked or derived.
 */
package com.obdario.chat.model.bean;

/** A chat box was answered: its message and the two users. */
public class ChatBoxResultBean implements java.io.Serializable {
    private String msg_id;
    private String userid_from;
    private String userid_to;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(String userid_from) {
        this.userid_from = userid_from;
    }

    public String getUserid_to() {
        return userid_to;
    }

    public void setUserid_to(String userid_to) {
        this.userid_to = userid_to;
    }
}
