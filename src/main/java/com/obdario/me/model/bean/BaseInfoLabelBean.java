/*
 * Describes one label section of a profile: a kind code from the constants, its labels as a
 * multitype Items list, tip text, and an isSelf flag that starts false.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

import me.drakeet.multitype.Items;

public class BaseInfoLabelBean implements Serializable {

    /**
     * Kind codes 0 to 8 for type. setType stores any int without checking it against them.
     */
    public final static int TAGS = 0;         // 我的标签
    public final static int SPORTS = 1;          // 运动
    public final static int MUSIC = 2;       // 音乐
    public final static int FOOD = 3;          // 美食
    public final static int MOVIE = 4;        // 电影
    public final static int BOOK = 5;          // 书籍
    public final static int TOUR = 6;          // 旅游
    public final static int BASEINFO = 7;    // 基本资料
    public final static int HOBBY = 8;    // 更多
    private int type;
    /**
     * Null until setLabels is called. The getter hands back the same Items object, so changes made
     * through it are seen by every holder.
     */
    private Items labels;
    private String labelTips;
    private boolean isSelf;

    public String getLabelTips() {
        return labelTips;
    }

    public Items getLabels() {
        return labels;
    }

    public int getType() {
        return type;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setLabelTips(String labelTips) {
        this.labelTips = labelTips;
    }

    public void setLabels(Items labels) {
        this.labels = labels;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setType(int type) {
        this.type = type;
    }
}
