/*
 * Holds no state: one eagerly built instance forwards each getString to SpHelper's instance, so
 * values and defaults come from SpHelper.
 */
package com.rensavio.obdario.commonlibrary.preference;

import com.rensavio.obdario.commonlibrary.helper.SpHelper;

/** Reads the app-wide preferences (the same "common_" keys SpHelper writes). */
public class SharePreferenceHelper {

    private static final SharePreferenceHelper INSTANCE = new SharePreferenceHelper();

    private SharePreferenceHelper() {
    }

    public static SharePreferenceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * defValue is passed through unchanged.
     */
    public String getString(String key, String defValue) {
        return SpHelper.getInstance().getString(key, defValue);
    }
}
