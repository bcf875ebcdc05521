package com.obdario.common.model.bean;

/** The popup the server sends after a recharge; type "1" is the first-charge popup. */
public class FirstChargePopupBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
