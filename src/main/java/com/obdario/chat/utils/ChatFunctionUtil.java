package com.obdario.chat.utils;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * The "new" marks of the function panel's entries: an entry is new for a user and scene ("1" chat
 * rooms, "2" family rooms) until the user opens it once.
 */
public final class ChatFunctionUtil {

    private ChatFunctionUtil() {
    }

    static String readKey(String scene, String functionKey) {
        return "chat_function_read_" + UserManager.getInstance().getUserId() + "_" + scene + "_" + functionKey;
    }

    /** The user has opened the entry in this scene: it is new no more. */
    public static void markFunctionRead(String functionKey, String scene) {
        PreferenceHelper.getInstance().putBoolean(readKey(scene, functionKey == null ? "" : functionKey), true);
    }

    /** Whether the user has opened the entry in this scene. */
    static boolean isFunctionRead(String functionKey, String scene) {
        return PreferenceHelper.getInstance().getBoolean(readKey(scene, functionKey == null ? "" : functionKey), false);
    }
}
