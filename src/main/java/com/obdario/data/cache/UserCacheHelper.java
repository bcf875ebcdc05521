/*
 * Gives access to the stored profiles of one owner account by wrapping that owner's
 * UserDetailTable instance. Each getCache call builds a new wrapper, and contains, get and save
 * pass straight to the table.
 */
package com.obdario.data.cache;

import com.obdario.user.model.UserInfo;
import com.obdario.userdetail.db.UserDetailTable;

/** The users an account has seen, kept on the device (stored in UserDetailTable). */
public final class UserCacheHelper {
    private final UserDetailTable table;

    private UserCacheHelper(String ownerId) {
        table = UserDetailTable.getInstance(ownerId);
    }

    public static UserCacheHelper getCache(String ownerId) {
        return new UserCacheHelper(ownerId);
    }

    public boolean contains(String userId) {
        // True only when the table returns a record for userId; this reads the whole record just
        // to test whether it exists.
        return table.get(userId) != null;
    }

    public void save(UserInfo info) {
        table.save(info);
    }

    public UserInfo get(String userId) {
        return table.get(userId);
    }
}
