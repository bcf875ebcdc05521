/*
 * Carries one recent-message row made of a nullable Long _id, six int columns and nineteen String
 * columns, with a getter and a setter for each and no other behavior. Flag-like values such as
 * isatme, giftCancled and is_red_name_list are Strings, while state, top and flag are ints, so the
 * former compare as text and the latter as numbers. The empty constructor leaves the ints at 0 and
 * the Strings null, and the twenty-six-argument one fills every field in declaration order.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_recent_message" (greenDAO entity; the DAO is greendao.RechentMessageEntityDao).
 */
public class RechentMessageEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so a row without an id can hold null; every other numeric field is a primitive
     * that defaults to 0.
     */
    private Long _id;
    /**
     * int with no range check; the setter stores any value, negatives included.
     */
    private int state;
    /**
     * Text, not an enum; any String or null is accepted.
     */
    private String gender;
    /**
     * weight and top are separate ints; nothing here derives one from the other or keeps them in
     * step.
     */
    private int weight;
    private int top;
    private String roomID;
    private String isatme;
    /**
     * fromUserid and userid are distinct columns; the class never copies one into the other, so
     * each must be set on its own.
     */
    private String fromUserid;
    private String giftCancled;
    private String accostText;
    private String msgSendType;
    private String localFileName;
    private String userExt;
    /**
     * int, so the largest length it can hold is 2147483647; a caller narrowing a larger long wraps
     * it, for example (int) 3000000000L gives -1294967296.
     */
    private int fileLength;
    private String mwStatus;
    private String is_red_name_list;
    private String saccost_girl_replay;
    private String saccost_boy_replay;
    private String system_accost_tag;
    private String chatRoomType;
    private String userid;
    private String msgID;
    /**
     * Primitive int, 0 on a fresh instance.
     */
    private int newNum;
    /**
     * Whole message text as given; no length limit or trimming is applied.
     */
    private String message;
    /**
     * Kept as text, so numeric ordering needs parsing; as Strings, "12" sorts before "9".
     */
    private String distance;
    private int flag;

    public RechentMessageEntity() {
    }

    /**
     * Takes the 26 values in exactly field order; long runs of String parameters, such as
     * saccost_girl_replay followed by saccost_boy_replay, mean a swapped pair compiles and is
     * stored unnoticed.
     */
    public RechentMessageEntity(Long _id, int state, String gender, int weight, int top, String roomID, String isatme, String fromUserid, String giftCancled, String accostText, String msgSendType, String localFileName, String userExt, int fileLength, String mwStatus, String is_red_name_list, String saccost_girl_replay, String saccost_boy_replay, String system_accost_tag, String chatRoomType, String userid, String msgID, int newNum, String message, String distance, int flag) {
        this._id = _id;
        this.state = state;
        this.gender = gender;
        this.weight = weight;
        this.top = top;
        this.roomID = roomID;
        this.isatme = isatme;
        this.fromUserid = fromUserid;
        this.giftCancled = giftCancled;
        this.accostText = accostText;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.userExt = userExt;
        this.fileLength = fileLength;
        this.mwStatus = mwStatus;
        this.is_red_name_list = is_red_name_list;
        this.saccost_girl_replay = saccost_girl_replay;
        this.saccost_boy_replay = saccost_boy_replay;
        this.system_accost_tag = system_accost_tag;
        this.chatRoomType = chatRoomType;
        this.userid = userid;
        this.msgID = msgID;
        this.newNum = newNum;
        this.message = message;
        this.distance = distance;
        this.flag = flag;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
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

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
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

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public int getNewNum() {
        return newNum;
    }

    /**
     * Overwrites the count; raising it by one means setNewNum(getNewNum() + 1), and at 2147483647
     * that wraps to -2147483648.
     */
    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Last value in constructor order; like every setter here it assigns without validation or
     * side effects.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

}
