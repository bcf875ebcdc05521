package com.obdario.common.entity;

/** The pay-type row of the recharge screens: title, the chosen way to pay ("alipay", "wxpay"), the ways offered, and whether it sits in the recharge dialog. */
public class RechargePayTypeBean implements java.io.Serializable {

    private String title;
    private String selected_pay;
    private java.util.List<?> pay_modes;
    private java.util.List<?> pay_list;
    private boolean dialog;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public java.util.List<?> getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(java.util.List<?> pay_modes) {
        this.pay_modes = pay_modes;
    }

    public java.util.List<?> getPay_list() {
        return pay_list;
    }

    public void setPay_list(java.util.List<?> pay_list) {
        this.pay_list = pay_list;
    }

    public boolean isDialog() {
        return dialog;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }
}
