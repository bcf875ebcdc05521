package com.obdario.userdata.dao;

import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;

/**
 * Profiles of other users kept on the device for the logged-in user (read by the main tabs and lists before the
 * server answers). Stored in the user cache, UserInfoCache.
 */
public class UserInfoDao {
    private final UserInfoCache cache = new UserInfoCache();

    public UserInfoDao() {
    }

    public static UserInfoDao getInstance(String ownerUserId) {
        return new UserInfoDao();
    }

    public UserInfo query(String userId) {
        return cache.queryUserInfo(userId);
    }

    public boolean hasUser(String userId) {
        return cache.hasUser(userId);
    }

    public void save(UserInfo user) {
        cache.save(user);
    }

    public void saveUser(UserInfo user) {
        cache.save(user);
    }
}
