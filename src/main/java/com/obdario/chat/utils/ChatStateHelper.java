package com.obdario.chat.utils;

/** The helper of the chat's screen state (the chat holds a reference to it and calls nothing of it). */
public class ChatStateHelper {
}
