package com.obdario.base.db;

import com.google.gson.Gson;
import com.obdario.control.init.AppConfig;
import com.obdario.model.entity.UserSet;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/** Stores each user's UserSet (as JSON in the app settings, key "user_set_<user id>"). */
public final class UserSetDao {

    private static final String KEY_PREFIX = "user_set_";

    private UserSetDao() {
    }

    /** The stored settings of the user, null when none were saved. */
    public static UserSet getUserSet(String userId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        String json = AppConfig.getString(KEY_PREFIX + userId, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            UserSet set = new Gson().fromJson(json, UserSet.class);
            if (set != null && (set.m_UserId == null || set.m_UserId.isEmpty())) {
                set.m_UserId = userId;
            }
            return set;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static UserSet query(String userId) {
        return getUserSet(userId);
    }

    /** Saves the settings under their m_UserId (the signed-in user when unset). */
    public static void save(UserSet set) {
        if (set == null) {
            return;
        }
        if (set.m_UserId == null || set.m_UserId.isEmpty()) {
            set.m_UserId = UserManager.getInstance().getUserId();
        }
        if (set.m_UserId.isEmpty()) {
            return;
        }
        AppConfig.putString(KEY_PREFIX + set.m_UserId, new Gson().toJson(set));
    }

    /** Updates only the sound and vibration choice of the user's stored settings. */
    public static void saveSoundAndShake(String userId, int systemSound, int shake) {
        if (userId == null || userId.isEmpty()) {
            userId = UserManager.getInstance().getUserId(); // as save(): the signed-in user when unset
        }
        if (userId.isEmpty()) {
            return;
        }
        UserSet set = getUserSet(userId);
        if (set == null) {
            set = new UserSet();
            set.m_UserId = userId;
        }
        set.m_system_sound = systemSound;
        set.m_shake = shake;
        save(set);
    }
}
