/*
 * Holds one red packet record as plain mutable fields with no logic. Every getter returns the
 * stored value and every setter replaces it, so keeping related fields consistent is left to
 * callers.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/** A red packet sent in a live or chat room: who sent it, how much, how many parts, and its state for the user. */
public class LiveRedPacket implements Serializable {
    /**
     * Fixed so that instances serialized before a field is added or removed still deserialize;
     * changing it makes older serialized data fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String packetsid;
    private String msgId;
    /**
     * userid and fromUserid are separate fields; setting one never changes the other.
     */
    private String userid;
    private String fromUserid;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    /**
     * Amounts are kept as text, so a caller summing or comparing them has to parse first and must
     * handle a null or non-numeric value itself.
     */
    private String goldnum;
    private String num;
    private String content;
    /**
     * fromtp/fromtype and packetstp/packetstype are two pairs of independent fields; this class
     * keeps no link between the members of a pair.
     */
    private String fromtp;
    private String fromtype;
    private String packetstp;
    private String packetstype;
    private String pkdtlid;
    /**
     * An int, so it reads as 0 until set, and callers cannot tell that apart from an explicit 0.
     */
    private int status;
    /**
     * Not derived from status: setStatus leaves this text unchanged, so both must be set together
     * to stay in step.
     */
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getFromtp() {
        return fromtp;
    }

    public void setFromtp(String fromtp) {
        this.fromtp = fromtp;
    }

    public String getFromtype() {
        return fromtype;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public String getPacketstp() {
        return packetstp;
    }

    public void setPacketstp(String packetstp) {
        this.packetstp = packetstp;
    }

    public String getPacketstype() {
        return packetstype;
    }

    public void setPacketstype(String packetstype) {
        this.packetstype = packetstype;
    }

    public String getPkdtlid() {
        return pkdtlid;
    }

    public void setPkdtlid(String pkdtlid) {
        this.pkdtlid = pkdtlid;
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
