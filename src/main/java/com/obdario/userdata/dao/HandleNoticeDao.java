package com.obdario.userdata.dao;

import com.obdario.userdata.cache.UserInfoCache;

/**
 * Remembers, per chat partner, whether the "turn on notifications" notice was handled ("1"), in the cached
 * profile of that user (field handle_notice). The first posts of a user's profile are kept there too
 * (field blog_data, a JSON array of BlogBaseEntity), so a profile shows them before the network answers.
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

    /** The cached first posts of userId (JSON array), or null. */
    public String getBlogData(String userId) {
        return cache.getField(userId, "blog_data");
    }

    public void updateBlogData(String userId, String blogJson) {
        cache.updateField(userId, "blog_data", blogJson);
    }

    public String getHandleNotice(String userId) {
        com.obdario.user.model.UserInfo user = cache.queryUserInfo(userId);
        return user == null ? null : user.getHandle_notice();
    }
}
