/*
 * Holds the data for one user info message item and extends UserinfoBase. It carries identity and
 * profile strings, counts kept as strings, five boolean display switches, an optional
 * UserInfo.NobilityInfo, two UserHonor records and a list of MedalEntity. The boolean fields start
 * false and the object fields start null. The accessors hold no logic beyond storing and returning
 * values.
 */
package com.obdario.nearby.entity;

import com.obdario.nearby.entity.UserHonor;
import com.obdario.more.entity.MedalEntity;
import com.obdario.user.model.UserInfo;

public class UserinfoMessageBean extends com.obdario.nearby.model.binder.userinfo.UserinfoBase {
    /**
     * id and userId are separate fields, and neither setter fills the other.
     */
    private String id;
    private String userId;
    private String name;
    private String age;
    private String gender;
    private String distance;
    /**
     * beLove, beZan and lightup_num are strings, so a missing value reads null rather than 0.
     */
    private String beLove;
    private String beZan;
    private String lightup_num;
    /**
     * show_lines is held as a string, and nothing here parses it.
     */
    private String show_lines;
    /**
     * These five are primitive booleans. show_medal, followed, redName, showGuardAngel and
     * showGuizu all read false until set.
     */
    private boolean show_medal;
    private boolean followed;
    private boolean redName;
    private boolean showGuardAngel;
    /**
     * showGuizu and guizuInfo are set independently, so showGuizu can be true while guizuInfo is
     * still null. A reader that uses guizuInfo when the switch is on has to handle that.
     */
    private boolean showGuizu;
    private UserInfo.NobilityInfo guizuInfo;
    /**
     * meiliHonor and tuhaoHonor are two separate UserHonor records of the same type. Either can be
     * null while the other is set.
     */
    private UserHonor meiliHonor;
    private UserHonor tuhaoHonor;
    /**
     * Declared as ArrayList rather than List, so setMedalEntityList accepts only an ArrayList. The
     * reference is stored as given, without a copy.
     */
    private java.util.ArrayList<MedalEntity> medalEntityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBeLove() {
        return beLove;
    }

    public void setBeLove(String beLove) {
        this.beLove = beLove;
    }

    public String getBeZan() {
        return beZan;
    }

    public void setBeZan(String beZan) {
        this.beZan = beZan;
    }

    public String getLightup_num() {
        return lightup_num;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public boolean isShow_medal() {
        return show_medal;
    }

    public void setShow_medal(boolean show_medal) {
        this.show_medal = show_medal;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isRedName() {
        return redName;
    }

    public void setRedName(boolean redName) {
        this.redName = redName;
    }

    public boolean isShowGuardAngel() {
        return showGuardAngel;
    }

    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
    }

    public boolean isShowGuizu() {
        return showGuizu;
    }

    public void setShowGuizu(boolean showGuizu) {
        this.showGuizu = showGuizu;
    }

    public UserInfo.NobilityInfo getGuizuInfo() {
        return guizuInfo;
    }

    public void setGuizuInfo(UserInfo.NobilityInfo guizuInfo) {
        this.guizuInfo = guizuInfo;
    }

    public UserHonor getMeiliHonor() {
        return meiliHonor;
    }

    public void setMeiliHonor(UserHonor meiliHonor) {
        this.meiliHonor = meiliHonor;
    }

    public UserHonor getTuhaoHonor() {
        return tuhaoHonor;
    }

    public void setTuhaoHonor(UserHonor tuhaoHonor) {
        this.tuhaoHonor = tuhaoHonor;
    }

    public java.util.ArrayList<MedalEntity> getMedalEntityList() {
        return medalEntityList;
    }

    public void setMedalEntityList(java.util.ArrayList<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }

}
