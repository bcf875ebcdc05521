/*
 * Holds the patriarch's profile as twelve string fields, declared in alphabetical order, each with
 * a getter and setter. Nothing is converted, validated or derived, and absent values read as null.
 * No serialVersionUID is declared, so the serialized form changes whenever the fields change.
 */
package com.obdario.family.entity;

public class PatriarchInfo implements java.io.Serializable {
    /**
     * Age is text, so numeric comparison needs parsing and a null check first.
     */
    private String age;
    private String avatar;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String gender;
    private String nickname;
    /**
     * These rank fields are separate strings, and none is computed from another.
     */
    private String nobility_level;
    private String super_num_level;
    /**
     * Stored as given, with no conversion.
     */
    private String tuhao_honor;
    private String userid;
    /**
     * xingguang_icon and xingguang_level are set independently, and nothing requires both to be
     * present together.
     */
    private String xingguang_icon;
    private String xingguang_level;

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

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

}
