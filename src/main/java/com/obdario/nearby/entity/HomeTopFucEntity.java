package com.obdario.nearby.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the nearby page's top row (the config's head_tabs): title, picture (animated when
 * is_dynamic is "1", played after delayTime ms), its link, and two local states: matching (a
 * match is running from it) and showBadge.
 */
public class HomeTopFucEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String image;
    private String is_dynamic;
    @SerializedName(value = "delay_time", alternate = {"delayTime"})
    private String delayTime = "0";
    private String tag;
    @SerializedName(value = "show_badge", alternate = {"showBadge"})
    private boolean showBadge;
    private transient boolean matching;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_dynamic() {
        return is_dynamic;
    }

    public void setIs_dynamic(String is_dynamic) {
        this.is_dynamic = is_dynamic;
    }

    /** Milliseconds before the picture plays ("0" when not given). */
    public String getDelayTime() {
        return delayTime == null || delayTime.isEmpty() ? "0" : delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean isMatching() {
        return matching;
    }

    public void setMatching(boolean matching) {
        this.matching = matching;
    }
}
