package com.obdario.chat.callback;

/** The chat list's listener, set on the message adapter by the chat screen. */
public interface ChatCallback {
}
