package com.obdario.chat.entity;

import java.io.Serializable;

/** One level of the intimacy progress bar: its upper bound (max), animation type and its position in the bar. */
public class QinmiduViewConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String max;
    private String animation_type;
    private String is_show;
    private int index;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getAnimation_type() {
        return animation_type;
    }

    public void setAnimation_type(String animation_type) {
        this.animation_type = animation_type;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
