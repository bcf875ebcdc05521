package com.obdario.common.util;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversation list's order and contents: how it is sorted (1 newest first, 3 by intimacy; the user's
 * choice, kept per user) and the conversations of the signed-in user read from their store, in that order.
 */
public final class RecentMsgManager {

    public static final int SORT_BY_TIME = 1;
    public static final int SORT_BY_INTIMACY = 3;
    public static final String KEY_SORT_TYPE = "common_key_recent_sort_type_";

    private static final RecentMsgManager INSTANCE = new RecentMsgManager();

    private volatile int sortType = -1;

    private RecentMsgManager() {
    }

    public static RecentMsgManager getInstance() {
        return INSTANCE;
    }

    /** The list's sort type (newest first until the user picks another). */
    public int getSortType() {
        int t = sortType;
        if (t < 0) {
            t = PreferenceHelper.getInstance().getInt(KEY_SORT_TYPE + UserManager.getInstance().getUserId(),
                    SORT_BY_TIME);
            sortType = t;
        }
        return t;
    }

    public void setSortType(int type) {
        sortType = type;
        PreferenceHelper.getInstance().putInt(KEY_SORT_TYPE + UserManager.getInstance().getUserId(), type);
    }

    /** Switches between newest first and by intimacy; returns the new type. */
    public int switchSortType() {
        int next = getSortType() == SORT_BY_INTIMACY ? SORT_BY_TIME : SORT_BY_INTIMACY;
        setSortType(next);
        return next;
    }

    /** The signed-in user's conversations (with rooms if withRooms), sorted by the current sort type. */
    public List<RecentMessage> getRecentMessages(boolean withRooms) {
        String userId = UserManager.getInstance().getUserId();
        List<RecentMessage> list = new ArrayList<>();
        if (userId.isEmpty()) {
            return list;
        }
        List<RecentMessage> stored = RecentMessageDao.getInstance(userId).getRecentMessages(withRooms);
        if (stored != null) {
            list.addAll(stored);
        }
        Collections.sort(list);
        return list;
    }

    /** Forgets the sort type read for the user (after logout or a user switch). */
    public void reset() {
        sortType = -1;
    }
}
