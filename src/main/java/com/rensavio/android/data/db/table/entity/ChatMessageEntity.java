/*
 * Plain mutable holder for one chat message row with twenty-four fields: a nullable Long id,
 * String fields for ids, names, body text and other per-message text, int fields such as state,
 * commType, ack and gameState, and long fields for times and file length. The no-argument
 * constructor leaves Strings null and primitives 0. The all-fields constructor takes every value
 * in field order. Each getter and setter stores or returns its value unchanged, with no
 * validation, so any meaning or range for these values is decided by the callers, not here.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_message" (greenDAO entity; the DAO is greendao.ChatMessageEntityDao).
 */
public class ChatMessageEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so a message without a row id can be null.
     */
    private Long _id;
    private String msgID;
    private String roomID;
    /**
     * Held as a String, not a boolean, so any text, including null, is accepted.
     */
    private String isatme;
    private String showName;
    /**
     * state and commType are primitive ints; a message built with the no-argument constructor has
     * 0 for both until a setter runs.
     */
    private int state;
    private int commType;
    private String body;
    /**
     * createTime and retractTime are longs that default to 0; no unit or clock is applied here.
     */
    private long createTime;
    private long retractTime;
    private String msgSendType;
    private String localFileName;
    /**
     * A long, so file lengths above the int range fit.
     */
    private long fileLength;
    private String userExt;
    private String accostText;
    /**
     * A String like the other text fields, not a boolean.
     */
    private String giftCancled;
    /**
     * A primitive int that defaults to 0.
     */
    private int flowerNumber;
    private String fromUserid;
    private String toUserid;
    /**
     * ack is an int and ackTime a long, set independently; nothing here keeps them consistent.
     */
    private int ack;
    private long ackTime;
    private int gameState;
    /**
     * realRead and gameState are ints that default to 0.
     */
    private int realRead;
    private String serverId;

    public ChatMessageEntity() {
    }

    /**
     * Twenty-four positional arguments in field order. For example, the eleventh is msgSendType
     * and the eighteenth and nineteenth are fromUserid and toUserid. Adjacent parameters of the
     * same type, such as those two or createTime and retractTime, can be swapped without a compile
     * error.
     */
    public ChatMessageEntity(Long _id, String msgID, String roomID, String isatme, String showName, int state, int commType, String body, long createTime, long retractTime, String msgSendType, String localFileName, long fileLength, String userExt, String accostText, String giftCancled, int flowerNumber, String fromUserid, String toUserid, int ack, long ackTime, int gameState, int realRead, String serverId) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.showName = showName;
        this.state = state;
        this.commType = commType;
        this.body = body;
        this.createTime = createTime;
        this.retractTime = retractTime;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.fileLength = fileLength;
        this.userExt = userExt;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.flowerNumber = flowerNumber;
        this.fromUserid = fromUserid;
        this.toUserid = toUserid;
        this.ack = ack;
        this.ackTime = ackTime;
        this.gameState = gameState;
        this.realRead = realRead;
        this.serverId = serverId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRetractTime() {
        return retractTime;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public int getRealRead() {
        return realRead;
    }

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

}
