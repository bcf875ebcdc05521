package com.rensavio.obdario.module.match.manager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/** The match module's per-user state (cached values by key), dropped on logout by clear(). */
public class MatchManager {

    private static volatile MatchManager instance;

    private final Map<String, Object> state = new ConcurrentHashMap<>();

    private MatchManager() {
    }

    public static MatchManager getInstance() {
        if (instance == null) {
            synchronized (MatchManager.class) {
                if (instance == null) {
                    instance = new MatchManager();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            state.remove(key);
        } else {
            state.put(key, value);
        }
    }

    public Object get(String key) {
        return key == null ? null : state.get(key);
    }

    /** Forgets everything held for the logged-out user. */
    public void clear() {
        state.clear();
    }
}
