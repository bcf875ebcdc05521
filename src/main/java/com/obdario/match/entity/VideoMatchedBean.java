/*
 * Holds the profile of the partner found by a video match, entirely as strings reached through
 * plain getters and setters. Numeric-looking values such as age, distance, goldcoin, star_level
 * and vip_level are kept as text, so code that needs numbers has to parse them and cope with null
 * or non-numeric values. It has the same fields as MatchedGirl, but neither type extends the
 * other, so converting between them means copying each field.
 */
package com.obdario.match.entity;

/**
 * Serializable so it can travel in an Intent or a Bundle; every field is a String, which is itself
 * serializable.
 */
public class VideoMatchedBean implements java.io.Serializable {
    private String age;
    private String avatar;
    private String avatar_verify;
    private String distance;
    private String gender;
    private String goldcoin;
    private String nickname;
    private String signsound;
    private String star_level;
    /**
     * Compare userid with equals rather than ==, since it is a String.
     */
    private String userid;
    private String vip_level;
    private String interval_times;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getInterval_times() {
        return interval_times;
    }

    public void setInterval_times(String interval_times) {
        this.interval_times = interval_times;
    }

}
