package com.obdario.common.entity;

/** The pay-type row of the recharge screens: title, the chosen way to pay ("alipay", "wxpay"), the ways offered (pay_modes as the server's text, pay_list one row per way), and whether it sits in the recharge dialog. */
public class RechargePayTypeBean implements java.io.Serializable {

    private String title;
    private String selected_pay;
    private String pay_modes;
    private PayListBean pay_list;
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

    public boolean isDialog() {
        return dialog;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }
}
