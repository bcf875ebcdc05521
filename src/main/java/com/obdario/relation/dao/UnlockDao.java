package com.obdario.relation.dao;

import com.obdario.control.init.AppConfig;

/**
 * What the user unlocked with each chat partner (e.g. the chat itself: "true"), and the unlock's kind,
 * kept in the app's preferences per user.
 */
public class UnlockDao {
    private final String userId;

    private UnlockDao(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static UnlockDao getInstance(String userId) {
        return new UnlockDao(userId);
    }

    public void setUnlockState(String partnerId, String unlocked, String type) {
        if (partnerId == null) return;
        AppConfig.putString("unlock_" + userId + "_" + partnerId, unlocked == null ? "" : unlocked);
        AppConfig.putString("unlock_type_" + userId + "_" + partnerId, type == null ? "" : type);
    }

    public boolean isUnlocked(String partnerId) {
        return partnerId != null && "true".equals(AppConfig.getString("unlock_" + userId + "_" + partnerId, ""));
    }

    public String getUnlockType(String partnerId) {
        return partnerId == null ? "" : AppConfig.getString("unlock_type_" + userId + "_" + partnerId, "");
    }
}
