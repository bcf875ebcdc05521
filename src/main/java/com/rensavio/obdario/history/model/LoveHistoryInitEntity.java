package com.rensavio.obdario.history.model;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;

import java.io.Serializable;

/**
 * Settings of the love-story publish pages, as the server sends them: limits (numbers as text,
 * which the pages parse), slogans and tips, and the partner to pre-fill.
 */
public class LoveHistoryInitEntity implements Serializable {

    /** Shortest video, in seconds (text). */
    public String video_time_min;
    /** Longest video, in seconds (text). */
    public String video_time_max;
    /** Most characters of the story text (text). */
    public String text_max;
    /** Fewest characters of the story text (text). */
    public String text_min;
    /** Hint of the empty story text. */
    public String default_text;
    /** Slogan above the publish form. */
    public String push_slogan;
    /** Fewest photos a story needs (text). */
    public String photo_min;
    /** Toast shown when too few photos are chosen. */
    public String push_toast;
    public String bottom_slogan;
    public String slogan;
    public String tips;
    /** Title row of the tips under the partner search. */
    public String select_bottom_title;
    /** Tip rows under the partner search. */
    public java.util.ArrayList<String> select_bottom_desc;
    /** The partner given by the server, pre-filled in the search. */
    public MsUserInfoBean userinfo;

    public String getVideo_time_min() {
        return video_time_min;
    }

    public void setVideo_time_min(String video_time_min) {
        this.video_time_min = video_time_min;
    }

    public String getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(String video_time_max) {
        this.video_time_max = video_time_max;
    }

    public String getText_max() {
        return text_max;
    }

    public void setText_max(String text_max) {
        this.text_max = text_max;
    }

    public String getText_min() {
        return text_min;
    }

    public void setText_min(String text_min) {
        this.text_min = text_min;
    }

    public String getDefault_text() {
        return default_text;
    }

    public void setDefault_text(String default_text) {
        this.default_text = default_text;
    }

    public String getPush_slogan() {
        return push_slogan;
    }

    public void setPush_slogan(String push_slogan) {
        this.push_slogan = push_slogan;
    }

    public String getPhoto_min() {
        return photo_min;
    }

    public void setPhoto_min(String photo_min) {
        this.photo_min = photo_min;
    }

    public String getPush_toast() {
        return push_toast;
    }

    public void setPush_toast(String push_toast) {
        this.push_toast = push_toast;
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

    public String getSelect_bottom_title() {
        return select_bottom_title;
    }

    public void setSelect_bottom_title(String select_bottom_title) {
        this.select_bottom_title = select_bottom_title;
    }

    public java.util.ArrayList<String> getSelect_bottom_desc() {
        return select_bottom_desc;
    }

    public void setSelect_bottom_desc(java.util.ArrayList<String> select_bottom_desc) {
        this.select_bottom_desc = select_bottom_desc;
    }

    public MsUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(MsUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }
}
