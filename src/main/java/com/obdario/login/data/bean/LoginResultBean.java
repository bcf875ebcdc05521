package com.obdario.login.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the login calls (quick login, third-party login), read with Gson: errno and content
 * from BaseBean, and on success the account's id, token, whether its profile is still blank
 * ("1" = must fill in the profile), gender, avatar, the phone number it logged in with and the coins it has
 * (user_credit).
 */
public class LoginResultBean extends BaseBean {
    private String userid;
    private String token;
    private String isblank;
    private String gender;
    private String avatar;
    private String mobile;
    private String user_credit;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsblank() {
        return isblank;
    }

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_credit() {
        return user_credit;
    }
}
