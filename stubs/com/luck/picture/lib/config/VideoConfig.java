/*
 * Stands in for the picture selector's VideoConfig: the allowed video length (seconds) and, for a chat partner,
 * whether videos are accepted and their time limit. Read by Gson and passed in intents, hence Serializable.
 */
package com.luck.picture.lib.config;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private int durationMin = 3;
    private int durationMax = 60;
    private String support_video;
    private String time_video;

    public VideoConfig() {
    }

    public VideoConfig(int durationMin, int durationMax) {
        this.durationMin = durationMin;
        this.durationMax = durationMax;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public String getSupport_video() {
        return support_video;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public String getTime_video() {
        return time_video;
    }

    /** The partner's video limit in seconds, as text; a positive number also becomes the maximum duration. */
    public void setTime_video(String time_video) {
        this.time_video = time_video;
        if (time_video != null) {
            try {
                int max = Integer.parseInt(time_video.trim());
                if (max > 0) {
                    durationMax = max;
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
