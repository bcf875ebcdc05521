package com.obdario.common.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.common.AppStateManager;

/** The "new" marks on menu rows: which features still show one (stored in the "app_new_tip" preferences). */
public final class CustomzieHelp {

    /** Features that can carry a "new" mark; NONE carries none. */
    public enum AppNewTipType {
        NONE
    }

    private static final String PREFS = "app_new_tip";

    private CustomzieHelp() {
    }

    private static SharedPreferences prefs() {
        Context c = AppStateManager.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the feature still shows its mark (true until it is cleared). */
    public static boolean isNewTip(AppNewTipType type) {
        if (type == null || type == AppNewTipType.NONE) {
            return false;
        }
        SharedPreferences p = prefs();
        return p == null || p.getBoolean(type.name(), true);
    }

    public static void setNewTip(AppNewTipType type, boolean show) {
        SharedPreferences p = prefs();
        if (type != null && p != null) {
            p.edit().putBoolean(type.name(), show).apply();
        }
    }
}
