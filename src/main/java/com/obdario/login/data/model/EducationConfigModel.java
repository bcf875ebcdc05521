package com.obdario.login.data.model;

/**
 * Education field of the sign-up page (stored education config, read with Gson). boy and girl are the modes ("0" hidden, "1" optional, "2" required), with their hints and the preselected value.
 */
public class EducationConfigModel {
    private String boy;
    private String girl;
    private String boy_desc;
    private String girl_desc;
    private String default_value;

    public String getBoy() {
        return boy;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }

    public String getBoy_desc() {
        return boy_desc;
    }

    public void setBoy_desc(String boy_desc) {
        this.boy_desc = boy_desc;
    }

    public String getGirl_desc() {
        return girl_desc;
    }

    public void setGirl_desc(String girl_desc) {
        this.girl_desc = girl_desc;
    }

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

}
