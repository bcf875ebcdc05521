package com.obdario.dynamic.entity;

import java.io.Serializable;

/** Limits of the post editor the server sends: max text length and max video seconds. */
public class BlogPosterInitEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text_max;
    private String video_time_max;

    public String getText_max() {
        return text_max;
    }

    public void setText_max(String text_max) {
        this.text_max = text_max;
    }

    public String getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(String video_time_max) {
        this.video_time_max = video_time_max;
    }
}
