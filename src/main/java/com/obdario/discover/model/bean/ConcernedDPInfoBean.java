package com.obdario.discover.model.bean;

import com.obdario.control.init.AppSettings;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * New posts of the users the signed-in user follows, for the discover tab's badge: how many are
 * new, whether a red dot is due, and the text and icon the discover entry shows. Every instance
 * reads and writes the same values, kept per user in AppSettings.
 */
public class ConcernedDPInfoBean {

    private static final String KEY_NEW_COUNT = "concerned_dp_new_count_";
    private static final String KEY_RED_DOT = "concerned_dp_red_dot_";
    private static final String KEY_DESC = "concerned_dp_desc_";
    private static final String KEY_TEXT = "concerned_dp_discover_text_";
    private static final String KEY_ICON = "concerned_dp_discover_icon_";

    public ConcernedDPInfoBean() {
    }

    /** A push of a new post: desc is its text, showRedDot whether the badge's dot is due. */
    public ConcernedDPInfoBean(String desc, boolean showRedDot) {
        AppSettings.putString(key(KEY_DESC), desc == null ? "" : desc);
        setShowRedDot(showRedDot);
    }

    private static String key(String prefix) {
        String userId;
        try {
            userId = UserManager.getInstance().getUserId();
        } catch (RuntimeException e) {
            userId = "";
        }
        return prefix + (userId == null ? "" : userId);
    }

    /** How many followed users' posts are new. */
    public int getNewCount() {
        return AppSettings.getInt(key(KEY_NEW_COUNT), 0);
    }

    public void setNewCount(int count) {
        AppSettings.putInt(key(KEY_NEW_COUNT), Math.max(0, count));
    }

    /** One more new post. */
    public void addNewCount() {
        setNewCount(getNewCount() + 1);
    }

    /** One more new post, with the red dot shown. */
    public void addNewDynamicCount() {
        addNewCount();
        setShowRedDot(true);
    }

    /** Clears the count and the dot (the posts were seen). */
    public void clear() {
        setNewCount(0);
        setShowRedDot(false);
    }

    public boolean isShowRedDot() {
        return AppSettings.getBoolean(key(KEY_RED_DOT), false);
    }

    public void setShowRedDot(boolean show) {
        AppSettings.putBoolean(key(KEY_RED_DOT), show);
    }

    public String getDesc() {
        return AppSettings.getString(key(KEY_DESC), "");
    }

    public String getDiscoverDynamicText() {
        return AppSettings.getString(key(KEY_TEXT), "");
    }

    public void setDiscoverDynamicText(String text) {
        AppSettings.putString(key(KEY_TEXT), text == null ? "" : text);
    }

    public String getDiscoverDynamicIcon() {
        return AppSettings.getString(key(KEY_ICON), "");
    }

    public void setDiscoverDynamicIcon(String icon) {
        AppSettings.putString(key(KEY_ICON), icon == null ? "" : icon);
    }
}
