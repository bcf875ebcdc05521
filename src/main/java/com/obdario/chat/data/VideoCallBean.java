package com.obdario.chat.data;

import com.obdario.chat.data.bean.TalkTimeResult;

import java.io.Serializable;

/**
 * A video call as the call screen is started with it: the call's id, the other user, whether the user
 * calls out, whether it came from matching, the user's role and what to show when coins run out.
 */
public class VideoCallBean implements Serializable {
    private String callId;
    private String callingUserid;
    private boolean callOut;
    private boolean fromMatch;
    private int mRole = -1;
    private TalkTimeResult.NoMoneyData noMoneyData;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallingUserid() {
        return callingUserid;
    }

    public void setCallingUserid(String callingUserid) {
        this.callingUserid = callingUserid;
    }

    public boolean isCallOut() {
        return callOut;
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    public boolean isFromMatch() {
        return fromMatch;
    }

    public void setFromMatch(boolean fromMatch) {
        this.fromMatch = fromMatch;
    }

    public int getmRole() {
        return mRole;
    }

    public void setmRole(int mRole) {
        this.mRole = mRole;
    }

    public TalkTimeResult.NoMoneyData getNoMoneyData() {
        return noMoneyData;
    }

    public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
        this.noMoneyData = noMoneyData;
    }
}
