package com.obdario.common.interfaces;

import java.util.Map;

/** What a chat list tells its screen: an event code with its data (a message, a user, an url...). */
public interface ChatEventListener {

    void onChatEvent(int eventType, Map eventData);

    /** The same event with any data; map data goes on to {@link #onChatEvent(int, Map)}. */
    default void onEvent(int eventType, Object data) {
        onChatEvent(eventType, data instanceof Map ? (Map) data : null);
    }
}
