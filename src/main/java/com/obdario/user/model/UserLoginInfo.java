package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized copies readable after compatible field changes.
 * Every field starts as "", so getters return non-null unless null is passed in.
 */
public class UserLoginInfo extends BaseBean implements Serializable  {
    private static final long serialVersionUID = 1L;
    private String userCountry = "";
    private String userPassword = "";
    private String token = "";
    private String userid = "";
    private String loginUserName = "";
    private String isblank = "";
    private String userloginTime = "";
    private String gender = "";
    private String avatar = "";
    
    /**
     * Leaves every field at "".
     */
    public UserLoginInfo() {
        super();
    }
    
    
    /**
     * gender and avatar keep their "" defaults and must be set separately.
     */
    public UserLoginInfo(String userCountry, String userPassword, String token, String userid,
            String loginUserName, String isblank, String userloginTime) {
        super();
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.loginUserName = loginUserName;
        this.isblank = isblank;
        this.userloginTime = userloginTime;
    }
    
    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @return the isblank
     */
    public String getIsblank() {
        return isblank;
    }

    /**
     * @return the loginUserName
     */
    public String getLoginUserName() {
        return loginUserName;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return the userCountry
     */
    public String getUserCountry() {
        return userCountry;
    }

    /**
     * @return the userPassword
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * @return the userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * @return the userloginTime
     */
    public String getUserloginTime() {
        return userloginTime;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    /**
     * @param gender the gender to set
     */
    public void setGender(String gender) {
        this.gender = gender;
    }


    /**
     * @param isblank the isblank to set
     */
    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    /**
     * @param loginUserName the loginUserName to set
     */
    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param userCountry the userCountry to set
     */
    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    /**
     * @param userPassword the userPassword to set
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * @param userid the userid to set
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * @param userloginTime the userloginTime to set
     */
    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }


    @Override
    public String toString() {
        // The output includes userPassword and token as stored. It leaves out gender and avatar.
        return "UserLoginInfo [userCountry=" + userCountry + ", userPassword=" + userPassword
                + ", token=" + token + ", userid=" + userid + ", loginUserName=" + loginUserName
                + ", isblank=" + isblank + ", userloginTime=" + userloginTime + "]";
    }
    
}
