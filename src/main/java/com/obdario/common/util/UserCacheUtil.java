package com.obdario.common.util;

import com.obdario.common.database.DatabaseManager;

/** At logout: drops what the shared helpers keep for the user (greeting, sort choice, the user's database). */
public final class UserCacheUtil {

    private UserCacheUtil() {
    }

    public static void clear() {
        CommonUtils.clearUserCache();
        RecentMsgManager.getInstance().reset();
        DatabaseManager.getInstance().close();
    }
}
