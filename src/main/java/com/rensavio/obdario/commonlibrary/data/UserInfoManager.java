package com.rensavio.obdario.commonlibrary.data;

import com.rensavio.obdario.commonlibrary.constants.UserManager;

/** The signed-in user's data, as UserManager holds it. */
public class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id ("" when nobody is signed in). */
    public String getUserId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }
}
