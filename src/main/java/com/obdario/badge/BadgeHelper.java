package com.obdario.badge;

import com.obdario.blog.manager.BlogRedPointManager;
import com.obdario.chat.data.ChatUnreadManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * The number on the app's launcher icon: unread chats plus new posts. refresh recomputes it and
 * keeps it (launchers read it from there through the app's notifications).
 */
public final class BadgeHelper {

    public static final String KEY_BADGE_COUNT = "app_badge_count";

    private BadgeHelper() {
    }

    public static int refresh() {
        int count = ChatUnreadManager.getInstance().getUnreadCount()
                + BlogRedPointManager.getInstance().getNewCount();
        PreferenceHelper.getInstance().putInt(KEY_BADGE_COUNT, count);
        return count;
    }

    public static int getCount() {
        return PreferenceHelper.getInstance().getInt(KEY_BADGE_COUNT, 0);
    }
}
