/*
 * Holds one recharge popup as plain fields with getters and setters, named after the JSON keys
 * Gson fills them from, plus two nested beans for its pictures and buttons. The class does no
 * parsing or checking of its own, so any field may be null when its key is absent, and
 * new_charge_popup_type is then 0. It and its nested beans are Serializable with version 1, so
 * instances can be written with Java serialization.
 */
package com.obdario.pay.model;

import com.obdario.common.entity.PayListBean;
import com.obdario.common.entity.ProductListDataBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A recharge popup (the config's first_charge_new_popup, or a recharge popup answer): its style,
 * pictures, the products, the ways to pay, its buttons, tips and the popup shown on leaving.
 * Filled by Gson.
 */
public class RechargeData implements Serializable {
    /**
     * Java serialization compares this value when reading; keeping it at 1 lets copies written
     * earlier be read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** A picture of the top row. */
    public static class TopImgBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Link of the picture; RechargeTopTipsAdapter loads it and leaves the row empty when it is
         * null or "".
         */
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /** A button: its text, the link it opens (tag) and its corner badge (picture or animation). */
    public static class ButtonBeanX implements Serializable {
        private static final long serialVersionUID = 1L;

        private String text;
        private String tag;
        private String corner;
        private String corner_svga;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public String getCorner_svga() {
            return corner_svga;
        }

        public void setCorner_svga(String corner_svga) {
            this.corner_svga = corner_svga;
        }
    }

    private String style;
    /**
     * An int, so a missing key leaves 0 rather than null.
     */
    private int new_charge_popup_type;
    private String text_img;
    private List<TopImgBean> top_img;
    /**
     * The products; their default_selected flags, "1" for the chosen one, are what the products
     * block reads and rewrites on a tap.
     */
    private List<ProductListDataBean> data;
    private String arrow_tag;
    /**
     * A string flag, not a boolean; the binders in this package treat only exactly "1" as set.
     */
    private String show_arrow;
    /**
     * "wxpay" and "alipay" are the values the pay-method binders recognise; any other value shows
     * the WeChat label in one binder and no mark in the other.
     */
    private String selected_pay;
    private String pay_modes;
    private PayListBean pay_list;
    private List<ButtonBeanX> button;
    private String recharge_tips;
    private String recharge_tips_bottom;
    /**
     * Gson fills an untyped map with nested maps, lists, strings, Doubles and Booleans, so JSON
     * numbers come back as Double.
     */
    private Map<String, Object> second_popup;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getNew_charge_popup_type() {
        return new_charge_popup_type;
    }

    public void setNew_charge_popup_type(int new_charge_popup_type) {
        this.new_charge_popup_type = new_charge_popup_type;
    }

    public String getText_img() {
        return text_img;
    }

    public void setText_img(String text_img) {
        this.text_img = text_img;
    }

    public List<TopImgBean> getTop_img() {
        return top_img;
    }

    public void setTop_img(List<TopImgBean> top_img) {
        this.top_img = top_img;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    public String getArrow_tag() {
        return arrow_tag;
    }

    public void setArrow_tag(String arrow_tag) {
        this.arrow_tag = arrow_tag;
    }

    public String getShow_arrow() {
        return show_arrow;
    }

    public void setShow_arrow(String show_arrow) {
        this.show_arrow = show_arrow;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public List<ButtonBeanX> getButton() {
        return button;
    }

    public void setButton(List<ButtonBeanX> button) {
        this.button = button;
    }

    public String getRecharge_tips() {
        return recharge_tips;
    }

    public void setRecharge_tips(String recharge_tips) {
        this.recharge_tips = recharge_tips;
    }

    public String getRecharge_tips_bottom() {
        return recharge_tips_bottom;
    }

    public void setRecharge_tips_bottom(String recharge_tips_bottom) {
        this.recharge_tips_bottom = recharge_tips_bottom;
    }

    public Map<String, Object> getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(Map<String, Object> second_popup) {
        this.second_popup = second_popup;
    }
}
