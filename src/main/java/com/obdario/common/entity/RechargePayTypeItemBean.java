/*
 * Describes one recharge payment option: its pay_mode, set at construction, plus an icon given as
 * a resource id or URL, a display text and a corner mark.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class RechargePayTypeItemBean implements Serializable {

    /**
     * resId and resUrl are independent icon sources; resId reads 0 until set, and resUrl reads
     * null.
     */
    private int resId;//支付图标
    private String resUrl;//支付图标url
    private String text;//支付方式名称
    private String pay_mode;
    private String corner_mark;



    /**
     * With no no-arg constructor, new RechargePayTypeItemBean() does not compile, so every
     * instance starts with the pay_mode it was given, which may be null.
     */
    public RechargePayTypeItemBean(String pay_mode) {
        super();
        this.pay_mode = pay_mode;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
