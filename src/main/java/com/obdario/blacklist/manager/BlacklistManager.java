package com.obdario.blacklist.manager;

import com.obdario.user.model.UserInfo;
import com.rensavio.android.data.db.cache.BlackUserDao;

/** The blacklist of one user: the users he blocked, as kept in his block table (BlackUserDao). */
public class BlacklistManager {
    private final BlackUserDao blackUserDao;

    private BlacklistManager(String ownerId) {
        this.blackUserDao = new BlackUserDao(ownerId);
    }

    /** The blacklist of the given user (a missing user or id is looked up as ""). */
    public static BlacklistManager of(UserInfo owner) {
        String ownerId = owner == null || owner.getUserid() == null ? "" : owner.getUserid();
        return new BlacklistManager(ownerId);
    }

    /** Whether the user of that id is on this blacklist. */
    public boolean contains(String userId) {
        return blackUserDao.isBlack(userId);
    }
}
