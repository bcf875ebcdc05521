package com.obdario.common.entity;

/** The server's message popup setting: whether to offer the switch ("1") and its current value ("1" on). */
public class MsgPopupConfig {

    private String show_popup;
    private String show_config;
    private String config_val;

    public String getShow_popup() {
        return show_popup;
    }

    public void setShow_popup(String show_popup) {
        this.show_popup = show_popup;
    }

    public String getShow_config() {
        return show_config;
    }

    public void setShow_config(String show_config) {
        this.show_config = show_config;
    }

    public String getConfig_val() {
        return config_val;
    }

    public void setConfig_val(String config_val) {
        this.config_val = config_val;
    }
}
