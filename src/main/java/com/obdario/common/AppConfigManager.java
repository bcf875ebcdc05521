package com.obdario.common;

/**
 * The names the app gives its own things (the user number, privilege and VIP levels). With {@link #brandMode} 1
 * the app shows neutral wording instead of its own name.
 */
public final class AppConfigManager {

    /** 0: texts carry the app's name; 1: neutral texts. */
    public static int brandMode = 0;

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private static final String APP_ID_NAME = "面面号";
    private static final String NEUTRAL_ID_NAME = "ID号";

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /** What the user number is called ("面面号", or "ID号" in neutral mode). */
    public String getIdName() {
        return brandMode == 1 ? NEUTRAL_ID_NAME : APP_ID_NAME;
    }

    /** The user number's label on the me page. */
    public String getMsIdName() {
        return getIdName();
    }

    /** The user number's row title on a profile. */
    public String getIdNumberTitle() {
        return getIdName();
    }

    public String getPrivilegeLevelTitle() {
        return brandMode == 1 ? "特权等级" : "面面特权";
    }

    public String getVipLevelTitle() {
        return brandMode == 1 ? "会员等级" : "面面会员";
    }
}
