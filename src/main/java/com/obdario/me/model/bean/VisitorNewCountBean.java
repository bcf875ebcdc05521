/*
 * Holds values for a menu screen: twelve int fields, two strings, a list of TaskBean and three
 * nested value objects, each read and written only through its own getter and setter. No accessor
 * checks or converts anything, so a caller reads exactly what was last set. An int never set reads
 * as 0, and an object never set reads as null. The three nested classes are plain Serializable
 * holders of strings.
 */
package com.obdario.me.model.bean;

import java.util.List;

public class VisitorNewCountBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    /**
     * None of the twelve int setters checks a range, so any int, negative ones included, is stored
     * as given.
     */
    private int verify;
    private int feedback;
    private int nobility;
    private int super_name;
    private int avatar_frame;
    private int settings;
    private int share;
    private int task;
    private int prop_shop;
    private int watchman;
    private int income;
    private int payment;
    /**
     * Both String fields stay null until set; nothing here supplies a default tag or flag text.
     */
    private String nobility_default_tag;
    /**
     * show_redbag is a String, not a boolean or int, so any test of it compares text.
     */
    private String show_redbag;
    private ShareSub share_sub;
    /**
     * The list reference is stored and returned as is: getTasklist hands back the very list
     * setTasklist received, so changes made through either reach this object.
     */
    private List<TaskBean> tasklist;
    private NewGoodsBean new_goods;
    private Visitme visitme;

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getNobility() {
        return nobility;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public int getSuper_name() {
        return super_name;
    }

    public void setSuper_name(int super_name) {
        this.super_name = super_name;
    }

    public int getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(int avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public int getSettings() {
        return settings;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public int getProp_shop() {
        return prop_shop;
    }

    public void setProp_shop(int prop_shop) {
        this.prop_shop = prop_shop;
    }

    public int getWatchman() {
        return watchman;
    }

    public void setWatchman(int watchman) {
        this.watchman = watchman;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getNobility_default_tag() {
        return nobility_default_tag;
    }

    public void setNobility_default_tag(String nobility_default_tag) {
        this.nobility_default_tag = nobility_default_tag;
    }

    public String getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(String show_redbag) {
        this.show_redbag = show_redbag;
    }

    public ShareSub getShare_sub() {
        return share_sub;
    }

    public void setShare_sub(ShareSub share_sub) {
        this.share_sub = share_sub;
    }

    public List<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(List<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }

    public NewGoodsBean getNew_goods() {
        return new_goods;
    }

    public void setNew_goods(NewGoodsBean new_goods) {
        this.new_goods = new_goods;
    }

    public Visitme getVisitme() {
        return visitme;
    }

    public void setVisitme(Visitme visitme) {
        this.visitme = visitme;
    }

    /** Icon and line shown beside the share row. */
    public static class ShareSub implements java.io.Serializable {
        /**
         * Neither string has a default; both stay null until their setter runs.
         */
        private String subicon;
        private String subtext;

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
    }

    /** The recommended new item of the prop shop row. */
    public static class NewGoodsBean implements java.io.Serializable {
        /**
         * goods_id and color are held as text; nothing here parses the colour into a colour value
         * or the id into a number.
         */
        private String goods_id;
        private String text;
        private String color;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /** New visitors since the last count: how many and the latest one's picture. */
    public static class Visitme implements java.io.Serializable {
        /**
         * The count is a String named get_new, so its accessors are get_new and set_new rather
         * than the getX/setX form used everywhere else, and any numeric use needs the caller to
         * parse it.
         */
        private String get_new;
        private String image;

        public String get_new() {
            return get_new;
        }

        public void set_new(String get_new) {
            this.get_new = get_new;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
