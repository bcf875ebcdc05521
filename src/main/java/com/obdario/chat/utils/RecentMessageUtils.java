package com.obdario.chat.utils;

import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/** Brings the logged-in user's conversation list up to date and has the list screen show it again. */
public final class RecentMessageUtils {
    /** Event of the list screen: read the list again. */
    public static final int EVENT_RELOAD = 0;

    private RecentMessageUtils() {
    }

    private static RecentMessageDao dao() {
        return RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
    }

    /** Stores the entry and refreshes the list. */
    public static void update(RecentMessage message) {
        if (message == null) return;
        dao().saveRecentMessage(message);
        refresh(message);
    }

    /** Sets the text the list shows for the user ("" clears a draft) and refreshes the list. */
    public static void update(String userId, String text) {
        if (userId == null) return;
        dao().updateMessageText(userId, text);
        refresh(dao().getRecentMessage(userId));
    }

    /** Has the conversation list show the stored entries again. */
    public static void refresh(RecentMessage message) {
        EventBus2.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg<>(EVENT_RELOAD, message));
    }
}
