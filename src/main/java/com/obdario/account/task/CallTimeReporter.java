package com.obdario.account.task;

import com.obdario.control.init.AppSettings;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * The "me" tab's notices of the signed-in user, which its red dots show: a new version, news in
 * the mall, a membership purchase, daily and newbie tasks done, and whether the tab should
 * reload. Every instance reads and writes the same values, kept per user in AppSettings.
 */
public class CallTimeReporter {

    private static final String KEY_UPGRADE = "me_notice_upgrade";
    private static final String KEY_MALL = "me_notice_mall_";
    private static final String KEY_PAY = "me_notice_pay_";
    private static final String KEY_DAILY = "me_notice_daily_done_";
    private static final String KEY_NEWBIE = "me_notice_newbie_done_";
    private static final String KEY_REFRESH = "me_notice_refresh_";

    /** Whether the about screen is open (it clears the version notice itself). */
    private static volatile boolean active = true;

    private static String user(String prefix) {
        String id;
        try {
            id = UserManager.getInstance().getUserId();
        } catch (RuntimeException e) {
            id = "";
        }
        return prefix + (id == null ? "" : id);
    }

    /** Whether a newer version is out (from the version check). */
    public void report(boolean hasNewVersion) {
        AppSettings.putBoolean(KEY_UPGRADE, hasNewVersion);
    }

    public boolean hasNewVersion() {
        return AppSettings.getBoolean(KEY_UPGRADE, false);
    }

    /** Whether the mall has news for the user. */
    public void updateMall(boolean hasNews) {
        AppSettings.putBoolean(user(KEY_MALL), hasNews);
    }

    public boolean hasMallNews() {
        return AppSettings.getBoolean(user(KEY_MALL), false);
    }

    /** A membership purchase went through; desc is its notice. */
    public void updatePay(String desc) {
        AppSettings.putString(user(KEY_PAY), desc == null ? "" : desc);
        setNeedRefresh(true);
    }

    public String getPayNotice() {
        return AppSettings.getString(user(KEY_PAY), "");
    }

    public void setDailyDone(boolean done) {
        AppSettings.putBoolean(user(KEY_DAILY), done);
    }

    public boolean isDailyDone() {
        return AppSettings.getBoolean(user(KEY_DAILY), false);
    }

    public void setNewbieDone(boolean done) {
        AppSettings.putBoolean(user(KEY_NEWBIE), done);
    }

    public boolean isNewbieDone() {
        return AppSettings.getBoolean(user(KEY_NEWBIE), false);
    }

    /** Whether the tab should reload the user's data when shown. */
    public void setNeedRefresh(boolean refresh) {
        AppSettings.putBoolean(user(KEY_REFRESH), refresh);
    }

    public boolean isNeedRefresh() {
        return AppSettings.getBoolean(user(KEY_REFRESH), false);
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    public boolean isActive() {
        return active;
    }
}
