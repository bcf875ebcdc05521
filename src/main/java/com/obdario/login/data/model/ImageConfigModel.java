package com.obdario.login.data.model;

/**
 * Default avatars of the sign-up page by gender, read with Gson from the stored image config.
 */
public class ImageConfigModel {
    private String boy;
    private String girl;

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

}
