/*
 * Carries the streaming engine's video settings (bitrate, frame rate, picture width and height) as
 * strings named after the server's keys, so a name-based JSON reader can fill them. No code here
 * parses or checks the values; callers must turn them into numbers and cope with null or
 * non-numeric text.
 */
package com.obdario.live.streaming.entity;

public class LiveConfig implements java.io.Serializable {
    private String zego_bitrate;
    private String zego_fps;
    private String zego_videosize_w;
    private String zego_videosize_h;

    public String getZego_bitrate() {
        return zego_bitrate;
    }

    public void setZego_bitrate(String zego_bitrate) {
        this.zego_bitrate = zego_bitrate;
    }

    public String getZego_fps() {
        return zego_fps;
    }

    public void setZego_fps(String zego_fps) {
        this.zego_fps = zego_fps;
    }

    public String getZego_videosize_w() {
        return zego_videosize_w;
    }

    public void setZego_videosize_w(String zego_videosize_w) {
        this.zego_videosize_w = zego_videosize_w;
    }

    public String getZego_videosize_h() {
        return zego_videosize_h;
    }

    public void setZego_videosize_h(String zego_videosize_h) {
        this.zego_videosize_h = zego_videosize_h;
    }

}
