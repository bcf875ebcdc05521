/*
 * Stores one friendliness string per user and partner pair in AppConfig, under a key built from
 * both ids. Each getInstance call makes a new lightweight object, and a null user id becomes the
 * empty string.
 */
package com.obdario.friend.dao;

import com.obdario.control.init.AppConfig;

/** The user's friendliness value with each chat partner, kept in the app's preferences. */
public class UserFriendlyDao {
    private final String userId;

    private UserFriendlyDao(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static UserFriendlyDao getInstance(String userId) {
        return new UserFriendlyDao(userId);
    }

    /**
     * For user "u1" and partner "p9", the key is "friendly_u1_p9".
     */
    private String key(String partnerId) {
        return "friendly_" + userId + "_" + partnerId;
    }

    public void saveFriendly(String partnerId, String friendly) {
        if (partnerId == null) return;
        AppConfig.putString(key(partnerId), friendly == null ? "" : friendly);
    }

    public String getFriendly(String partnerId) {
        return partnerId == null ? "" : AppConfig.getString(key(partnerId), "");
    }
}
