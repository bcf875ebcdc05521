/*
 * Holds one pay-method block as plain serializable fields with getters and setters. Nothing is
 * computed or checked here.
 */
package com.obdario.pay.model;

/** The vertical pay-method block of the recharge dialog: its title, the methods and the chosen one. */
public class RechargePayTypeVerBean implements java.io.Serializable {
    private String title;
    /**
     * The chosen method, kept as a string. Nothing here checks that it appears in pay_list.
     */
    private String selected_pay;
    private String pay_modes;
    /**
     * The methods offered in the block, typed by the shared PayListBean entity and passed through
     * as set.
     */
    private com.obdario.common.entity.PayListBean pay_list;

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

    public com.obdario.common.entity.PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(com.obdario.common.entity.PayListBean pay_list) {
        this.pay_list = pay_list;
    }
}
