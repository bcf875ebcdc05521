/*
 * Holds one audio-setting item as six String fields, each with a plain getter and setter, plus
 * five public String constants named KEY_*; nothing in the class ties those constants to the key
 * field or checks it against them.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * <p>Description: 【新功能名】 悬浮通话开关实体<p>
 */
public class AudioSettingItemBean implements Serializable {

    /**
     * Each constant is a compile-time String constant, so classes that read it get the value
     * copied in when they are compiled; changing a value here needs those classes rebuilt as well.
     */
    public static final String KEY_FLOATING = "floating";
    public static final String KEY_PERMANENT = "permanent";
    public static final String KEY_BACKGROUND_START = "background_start";
    public static final String KEY_VOIP = "voip";
    public static final String KEY_OTHER = "other";

    /**
     * All six fields stay null until their setter runs, and show is a String rather than a
     * boolean, so any test on it is a string comparison.
     */
    private String animation;
    private String key;
    private String show;
    private String tag;
    private String tips;
    private String title;


    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
