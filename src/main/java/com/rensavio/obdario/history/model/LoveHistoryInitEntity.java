package com.rensavio.obdario.history.model;

import java.io.Serializable;

/** Settings of the love-story publish pages: video length limits, slogans. */
public class LoveHistoryInitEntity implements Serializable {

    public int video_time_min;
    public int video_time_max;
    public String bottom_slogan;
    public String slogan;
    public String tips;

    public int getVideo_time_min() {
        return video_time_min;
    }

    public void setVideo_time_min(int video_time_min) {
        this.video_time_min = video_time_min;
    }

    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    public String getBottom_slogan() {
        return bottom_slogan;
    }

    public void setBottom_slogan(String bottom_slogan) {
        this.bottom_slogan = bottom_slogan;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


}
