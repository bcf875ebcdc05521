/*
 * Carries a named self-introduction section: the name given at construction, optional tip text,
 * and a UserAboutMeInfo taken from UserAboutMeInfoAsyncTask. Only name is set by the constructor.
 * The other two fields stay null until their setters run, so readers must handle null.
 */
package com.obdario.me.model.bean;

import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;

import java.io.Serializable;

public class BaseInfoIntroduceSelfBean implements Serializable {

    private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;
    private String name;
    private String introduceMyselfTips;

    public BaseInfoIntroduceSelfBean(String name) {
        this.name = name;
    }

    public String getIntroduceMyselfTips() {
        return introduceMyselfTips;
    }

    public String getName() {
        return name;
    }

    public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
        return userAboutMeInfo;
    }

    public void setIntroduceMyselfTips(String introduceMyselfTips) {
        this.introduceMyselfTips = introduceMyselfTips;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        this.userAboutMeInfo = userAboutMeInfo;
    }
}
