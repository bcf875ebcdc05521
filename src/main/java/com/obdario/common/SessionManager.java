package com.obdario.common;

import com.obdario.common.util.UserCacheUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/** The signed-in session: clear() forgets the user (id and token) and what is kept for them. */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        UserCacheUtil.clear();
        UserManager.getInstance().clear();
    }
}
