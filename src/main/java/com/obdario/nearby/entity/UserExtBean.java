/*
 * Holds extra profile values for one user. These are a distance, like_sum and zan_sum kept as
 * strings, a username, a UserSuperNumber object, a list of icon strings and a UserAvatarFrameBean.
 * Every field starts null and is read and written through plain accessors with no checks or
 * copies.
 */
package com.obdario.nearby.entity;

import com.obdario.user.model.UserAvatarFrameBean;

public class UserExtBean implements java.io.Serializable {
    private String distance;
    /**
     * like_sum and zan_sum are strings, so an absent value reads null rather than 0. Adding them
     * needs a parse first.
     */
    private String like_sum;
    private String username;
    private String zan_sum;
    /**
     * Held by its fully qualified type from the user model package and null until set.
     */
    private com.obdario.user.model.UserSuperNumber userSuperNumber;
    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getUserIconLists.
     */
    private java.util.List<String> userIconLists;
    private UserAvatarFrameBean avatarFrameBean;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLike_sum() {
        return like_sum;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZan_sum() {
        return zan_sum;
    }

    public void setZan_sum(String zan_sum) {
        this.zan_sum = zan_sum;
    }

    public com.obdario.user.model.UserSuperNumber getUserSuperNumber() {
        return userSuperNumber;
    }

    public void setUserSuperNumber(com.obdario.user.model.UserSuperNumber userSuperNumber) {
        this.userSuperNumber = userSuperNumber;
    }

    public java.util.List<String> getUserIconLists() {
        return userIconLists;
    }

    public void setUserIconLists(java.util.List<String> userIconLists) {
        this.userIconLists = userIconLists;
    }

    public UserAvatarFrameBean getAvatarFrameBean() {
        return avatarFrameBean;
    }

    public void setAvatarFrameBean(UserAvatarFrameBean avatarFrameBean) {
        this.avatarFrameBean = avatarFrameBean;
    }

}
