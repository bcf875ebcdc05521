/*
 * Keeps a video message's details as plain strings, each read and written through its own getter
 * and setter with no checks or conversion. Being Serializable, a whole instance can be passed
 * between components or stored as one object.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/** A video message's size, length and whether it burns after viewing ("1"). */
public class VideoInfoBean implements Serializable {
    /**
     * Fixed at 1 so a serialized instance still loads after a rebuild; changing it makes copies
     * serialized under the old value fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Width, height and time are stored as text, so callers must parse them and handle null or
     * non-numeric values themselves.
     */
    private String video_width;
    private String video_height;
    private String video_time;
    private String is_burn;
    private String video_url;
    private String thumb;

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getIs_burn() {
        return is_burn;
    }

    public void setIs_burn(String is_burn) {
        this.is_burn = is_burn;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
