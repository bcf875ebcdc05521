package com.obdario.common.model.bean;

import java.io.Serializable;

/** The talk time of a call in progress: seconds (callTime) and as shown ("mm:ss", timeStr). */
public class AVTimeData implements Serializable {

    public long callTime;
    public String timeStr;

    public AVTimeData() {
    }

    public AVTimeData(long callTime, String timeStr) {
        this.callTime = callTime;
        this.timeStr = timeStr;
    }
}
