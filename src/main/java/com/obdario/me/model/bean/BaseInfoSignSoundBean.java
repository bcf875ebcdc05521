/*
 * Holds only a tip text string for a sign-sound section. The string is null until setSignsoundTips
 * runs.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class BaseInfoSignSoundBean implements Serializable {

    private String signsoundTips;

    public String getSignsoundTips() {
        return signsoundTips;
    }

    public void setSignsoundTips(String signsoundTips) {
        this.signsoundTips = signsoundTips;
    }
}
