/*
 * Holds one family member as plain strings: id, name, avatar, gender, age, a role code with its
 * display name, and two avatar-frame images. No serialVersionUID is declared, so the serialized
 * form depends on the class's shape and changes when fields change.
 */
package com.obdario.family.entity;

public class FamilyMember implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    /**
     * Age is text, so sorting or comparing ages needs parsing and a null guard.
     */
    private String age;
    /**
     * role and role_name are set independently, and nothing keeps them consistent.
     */
    private String role;
    private String role_name;
    /**
     * The static and animated frame images are separate fields, and either may be null.
     */
    private String avatar_frame_image;
    private String avatar_frame_image_anim;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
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

}
