package com.obdario.pay.model;

/** The vertical pay-method block of the recharge dialog: its title, the methods and the chosen one. */
public class RechargePayTypeVerBean implements java.io.Serializable {
    private String title;
    private String selected_pay;
    private java.util.List<?> pay_modes;
    private java.util.List<?> pay_list;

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
}
