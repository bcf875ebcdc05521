package com.obdario.chat.utils;

import com.obdario.control.init.AppConfig;

/**
 * Keeps the "new" and "new style" marks of the chat functions. A flag is stored per function key;
 * "1" shows the mark and "0" clears it.
 */
public class FunctionTipsUtils {
    private static final String NEW_FLAG_PREFIX = "chat_function_new_";
    private static final String NEW_STYLE_FLAG_PREFIX = "chat_function_new_style_";

    public static void setNewFlag(String key, String value) {
        AppConfig.putString(NEW_FLAG_PREFIX + key, value);
    }

    public static void setNewStyleFlag(String key, String value) {
        AppConfig.putString(NEW_STYLE_FLAG_PREFIX + key, value);
    }

    /** A function is new until its flag has been set to "0". */
    public static boolean isNew(String key) {
        return !"0".equals(AppConfig.getString(NEW_FLAG_PREFIX + key, "1"));
    }

    public static boolean isNewStyle(String key) {
        return !"0".equals(AppConfig.getString(NEW_STYLE_FLAG_PREFIX + key, "1"));
    }
}
