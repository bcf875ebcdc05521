package com.obdario.chat.utils;

/**
 * Whether the function panel button shows its red point in a scene ("1" chat rooms, "2" family
 * rooms): while the given entry (the panel itself for "") has not been opened there.
 */
public final class ChatPanelConfig {

    private ChatPanelConfig() {
    }

    public static boolean isEnabled(String scene, String functionKey) {
        return !ChatFunctionUtil.isFunctionRead(functionKey, scene);
    }
}
