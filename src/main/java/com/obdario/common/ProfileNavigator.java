package com.obdario.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.util.CommonUtils;

/**
 * Where a new user goes to fill in the profile after sign-up (the profile setup page "/app/UserDetailActivity5"),
 * and the ranking lists, which the main tabs show (link obdario://ranklist).
 */
public final class ProfileNavigator {

    /** The profile setup page. */
    public static final String PATH_PROFILE_SETUP = "/app/UserDetailActivity5";
    /** Extra of the setup page: how the user signed up (0 phone number, 1 one-tap login). */
    public static final String EXTRA_TYPE = "type";
    public static final String LINK_RANK_LIST = "obdario://ranklist";

    private ProfileNavigator() {
    }

    /** Opens the profile setup page. */
    public static void open(Context context) {
        start(context, 0);
    }

    public static void start(Context context) {
        start(context, 0);
    }

    /** Opens the profile setup page; type says how the user signed up. */
    public static void start(Context context, int type) {
        ARouter.getInstance().build(PATH_PROFILE_SETUP).withInt(EXTRA_TYPE, type).navigation(context);
    }

    /** Opens the ranking lists at the list (and sub list) named. */
    public static void openRanks(Context context, String current, String subCurrent) {
        StringBuilder url = new StringBuilder(LINK_RANK_LIST);
        String sep = "?";
        if (current != null && !current.isEmpty()) {
            url.append(sep).append("curShowName=").append(Uri.encode(current));
            sep = "&";
        }
        if (subCurrent != null && !subCurrent.isEmpty()) {
            url.append(sep).append("subCurShowName=").append(Uri.encode(subCurrent));
        }
        CommonUtils.openLink(context, url.toString());
    }

    /** Opens the ranking lists at the named list (the first one for ""). */
    public static void openRankingList(Activity activity, String name) {
        openRanks(activity, name, "");
    }

    /** Opens the ranking list and its sub list (e.g. "family_list", "family_list_week"). */
    public static void navigate(Activity activity, String list, String subList) {
        openRanks(activity, list, subList);
    }
}
