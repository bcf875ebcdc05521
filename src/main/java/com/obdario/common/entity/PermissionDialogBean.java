/*
 * Holds three permission-dialog switches as Strings with getters and setters and no other logic.
 */
package com.obdario.common.entity;

public class PermissionDialogBean {

    /**
     * Each field starts as "1" rather than null, so reads before any setter call return "1";
     * passing null to a setter replaces that default with null.
     */
    private String live_mic = "1";

    private String show_loc = "1";

    private String show_tips = "1";


    public String getLive_mic() {
        return live_mic;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public String getShow_tips() {
        return show_tips;
    }

    public void setLive_mic(String live_mic) {
        this.live_mic = live_mic;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public void setShow_tips(String show_tips) {
        this.show_tips = show_tips;
    }
}
