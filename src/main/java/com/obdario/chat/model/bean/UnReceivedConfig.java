package com.obdario.chat.model.bean;

import java.util.LinkedHashMap;

/**
 * The partner's "unreceived_config" of the profile answer, kept as the server sent it (its keys and values):
 * the chat caches it as JSON and reads it back unchanged.
 */
public class UnReceivedConfig extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
