package com.obdario.common.util;

import android.app.Activity;

import com.obdario.control.init.AppConfig;

/** How the app asks for a recharge: straight to the recharge page (server switch) or after a prompt. */
public final class RechargeUtil {

    private RechargeUtil() {
    }

    /** Coins running out opens the recharge page at once (server switch "direct_recharge" "1"). */
    public static boolean useDirectRecharge() {
        return "1".equals(AppConfig.getString("direct_recharge", "0"));
    }

    public static void openRecharge(Activity activity, String source) {
        CommonUtils.openRechargeActivity(activity);
    }

    public static void openRechargePage(Activity activity) {
        CommonUtils.openRechargeActivity(activity);
    }
}
