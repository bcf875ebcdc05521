package com.obdario.login.data.model;

/**
 * Nickname settings of the sign-up page (stored nickname config, read with Gson): is_show_rand is "1" when the random-name button shows; boy and girl are the default names.
 */
public class NicknameConfigModel {
    private String is_show_rand;
    private String boy;
    private String girl;

    public String getIs_show_rand() {
        return is_show_rand;
    }

    public void setIs_show_rand(String is_show_rand) {
        this.is_show_rand = is_show_rand;
    }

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
