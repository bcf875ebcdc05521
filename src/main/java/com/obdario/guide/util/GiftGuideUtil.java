package com.obdario.guide.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;

/**
 * Whether sending a gift should first show the blind-box guide: only for blind-box gifts
 * (gift_type "1"), and only the first time on this device; asking marks the guide as shown.
 */
public final class GiftGuideUtil {
    private static final String PREFS = "gift_guide";
    private static final String KEY_BLIND_BOX = "blind_box_guide_shown";

    private GiftGuideUtil() {
    }

    public static boolean needGuide(Gift gift) {
        if (gift == null || !"1".equals(gift.getGift_type())) {
            return false;
        }
        Context context = ApplicationBase.instance;
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_BLIND_BOX, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_BLIND_BOX, true).apply();
        return true;
    }
}
