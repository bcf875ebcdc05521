package com.obdario.global.data;

import com.obdario.badge.BadgeHelper;
import com.obdario.blog.manager.BlogRedPointManager;
import com.obdario.web.WebHelper;

/** Forgets, at logout, the state of the global helpers that belongs to the account leaving. */
public final class LogoutCleaner {

    private LogoutCleaner() {
    }

    public static void clear() {
        BlogRedPointManager.getInstance().clear();
        BadgeHelper.refresh();
        if (WebHelper.hasInstance()) {
            WebHelper.reset();
        }
    }
}
