package com.obdario.chat.entity;

import java.io.Serializable;

/** A summon (call-back) message's state: how often it may be sent, and whether it succeeded (successType "1"). */
public class SummonMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String interval;
    private String successType;

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getSuccessType() {
        return successType;
    }

    public void setSuccessType(String successType) {
        this.successType = successType;
    }
}
