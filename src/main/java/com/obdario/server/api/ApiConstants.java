package com.obdario.server.api;

/** Fixed request values of the app's server calls. */
public final class ApiConstants {

    /** Where quick messages are asked for: the chat rooms' own list. */
    public static final String QUICK_MESSAGE = "chatroom";

    private ApiConstants() {
    }
}
