package com.obdario.family.manager;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * The user's family as the main screen needs it: whether its chat room has something unread that
 * earns the message tab's red dot. The red-point flag is kept per user.
 */
public class FamilyManager {

    private static volatile FamilyManager instance;

    private String userId = "";
    private boolean redPoint;

    public static FamilyManager getInstance() {
        if (instance == null) {
            synchronized (FamilyManager.class) {
                if (instance == null) {
                    instance = new FamilyManager();
                }
            }
        }
        return instance;
    }

    private static String key(String userId) {
        return "family_red_point_" + userId;
    }

    /** Loads the logged-in user's state. */
    public synchronized void init() {
        String id = ApplicationBase.getUserLoginInfo().getUserid();
        userId = id == null ? "" : id;
        redPoint = PreferenceHelper.getInstance().getBoolean(key(userId), false);
    }

    public synchronized void setRedPoint(boolean show) {
        redPoint = show;
        PreferenceHelper.getInstance().putBoolean(key(userId), show);
    }

    /** Whether the family room has a red point; with consume, it is cleared once read. */
    public synchronized boolean hasRedPoint(boolean consume) {
        boolean result = redPoint;
        if (consume && redPoint) {
            setRedPoint(false);
        }
        return result;
    }

    public synchronized void clear() {
        redPoint = false;
        userId = "";
    }
}
