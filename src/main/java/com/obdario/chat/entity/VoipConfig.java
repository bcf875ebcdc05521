package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/** Voice/video call settings the server sends with a call: tips shown during the call, when to warn about the balance, and the ad texts shown while waiting. */
public class VoipConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Seconds (Gson also reads them from numeric strings). */
    private int alert_time;
    private int video_alert_time;
    private String voip_tips;
    private String video_voip_tips;
    /** Coins below which the caller is warned during a call. */
    private int limit_gold;
    private List<String> voip_ad;

    public int getAlert_time() {
        return alert_time;
    }

    public void setAlert_time(int alert_time) {
        this.alert_time = alert_time;
    }

    public int getVideo_alert_time() {
        return video_alert_time;
    }

    public void setVideo_alert_time(int video_alert_time) {
        this.video_alert_time = video_alert_time;
    }

    public String getVoip_tips() {
        return voip_tips;
    }

    public void setVoip_tips(String voip_tips) {
        this.voip_tips = voip_tips;
    }

    public String getVideo_voip_tips() {
        return video_voip_tips;
    }

    public void setVideo_voip_tips(String video_voip_tips) {
        this.video_voip_tips = video_voip_tips;
    }

    public int getLimit_gold() {
        return limit_gold;
    }

    public void setLimit_gold(int limit_gold) {
        this.limit_gold = limit_gold;
    }

    public List<String> getVoip_ad() {
        return voip_ad;
    }

    public void setVoip_ad(List<String> voip_ad) {
        this.voip_ad = voip_ad;
    }
}
