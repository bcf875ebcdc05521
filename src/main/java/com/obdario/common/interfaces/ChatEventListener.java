package com.obdario.common.interfaces;

import java.util.Map;

/**
 * What a chat list tells its screen: an event code with its data (a message, a user, an url...). A screen
 * overrides the name it uses: onChatEvent goes on to doEvent, which goes on to onCustomEvent.
 */
public interface ChatEventListener {

    default void onChatEvent(int eventType, Map eventData) {
        doEvent(eventType, eventData);
    }

    default void doEvent(int eventType, Map eventData) {
        onCustomEvent(eventType, eventData);
    }

    default void onCustomEvent(int eventType, Map eventData) {
    }

    /** The same event with any data; map data goes on to {@link #onChatEvent(int, Map)}. */
    default void onEvent(int eventType, Object data) {
        onChatEvent(eventType, data instanceof Map ? (Map) data : null);
    }
}
