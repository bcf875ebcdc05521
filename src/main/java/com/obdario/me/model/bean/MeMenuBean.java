/*
 * Describes one menu entry: its type, texts, icons, tag and two counts, plus flags that can be set
 * while building the list, and three optional attached objects: a task list, a goods entry and
 * sign-in info. The attached objects are separate fields, each null until set, so a caller must
 * check the one it needs before reading it.
 */
package com.obdario.me.model.bean;

import com.obdario.daily.data.SignInfoResultBean;
import java.util.List;

public class MeMenuBean implements java.io.Serializable {
    /**
     * type is free text that callers compare to decide how an entry is handled; no values are
     * fixed here.
     */
    private String type;
    private String text;
    private String icon;
    private String subicon;
    private String subtext;
    private String tag;
    private String nobility_level;
    private String visitorHeader;
    /**
     * newPoint and newCount are ints, so a value never set reads as 0 rather than null.
     */
    private int newPoint;
    private int newCount;
    /**
     * itemHide is a primitive that defaults to false when never set.
     */
    private boolean itemHide;
    /** True for the last entry of its menu group (the list marks it so its row can draw the group's end). */
    private boolean lastItem;
    /**
     * These three fields hold types from other packages; Java serialization of this bean needs
     * their runtime values, including each list element, to be Serializable as well.
     */
    private List<TaskBean> tasklist;
    private VisitorNewCountBean.NewGoodsBean goodsBean;
    private SignInfoResultBean signinInfoBean;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubicon() {
        return subicon;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getVisitorHeader() {
        return visitorHeader;
    }

    public void setVisitorHeader(String visitorHeader) {
        this.visitorHeader = visitorHeader;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public boolean isItemHide() {
        return itemHide;
    }

    public void setItemHide(boolean itemHide) {
        this.itemHide = itemHide;
    }

    public List<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(List<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }

    public VisitorNewCountBean.NewGoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(VisitorNewCountBean.NewGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public SignInfoResultBean getSigninInfoBean() {
        return signinInfoBean;
    }

    public void setSigninInfoBean(SignInfoResultBean signinInfoBean) {
        this.signinInfoBean = signinInfoBean;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
