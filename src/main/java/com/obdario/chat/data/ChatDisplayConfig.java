package com.obdario.chat.data;

/** How the chat input area is laid out: 0 the panel follows the keyboard height, 1 a fixed panel height. */
public final class ChatDisplayConfig {

    public static int mode;

    private ChatDisplayConfig() {
    }
}
