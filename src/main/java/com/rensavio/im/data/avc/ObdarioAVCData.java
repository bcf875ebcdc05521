package com.rensavio.im.data.avc;

import java.io.Serializable;

/**
 * State of the current call as the call engine reports it: a status code (9 = connected), the
 * peer's uid in the media channel, the call's room, its kind, and the talk status the server gave.
 */
public class ObdarioAVCData implements Serializable {

    /** Code of a call whose media channel is connected. */
    public static final int CODE_CONNECTED = 9;

    private int code;
    private long uid;
    private String roomId;
    private CallTypeEnum callType;
    private String talkStatus;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public CallTypeEnum getCallType() {
        return callType;
    }

    public void setCallType(CallTypeEnum callType) {
        this.callType = callType;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }
}
