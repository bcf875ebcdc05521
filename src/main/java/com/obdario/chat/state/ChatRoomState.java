package com.obdario.chat.state;

/** Whether a chat room screen is on screen now (the room clears it when it closes). */
public final class ChatRoomState {

    public static boolean isShowing;

    private ChatRoomState() {
    }
}
