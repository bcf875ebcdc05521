package com.obdario.userdata.dao;

import com.obdario.userdata.cache.UserInfoCache;

/**
 * Remembers, per chat partner, whether the "turn on notifications" notice was handled ("1"), in the cached
 * profile of that user (field handle_notice).
 */
public class HandleNoticeDao {
    private final UserInfoCache cache = new UserInfoCache();

    private HandleNoticeDao() {
    }

    public static HandleNoticeDao getInstance(String ownerUserId) {
        return new HandleNoticeDao();
    }

    public void updateHandleNotice(String userId, String handleNotice) {
        cache.updateField(userId, "handle_notice", handleNotice);
    }

    public String getHandleNotice(String userId) {
        com.obdario.user.model.UserInfo user = cache.queryUserInfo(userId);
        return user == null ? null : user.getHandle_notice();
    }
}
