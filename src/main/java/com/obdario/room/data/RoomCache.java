package com.obdario.room.data;

import java.util.HashMap;
import java.util.Map;

/** Data of chat rooms kept while the user is logged in (room id to its last known data); cleared at logout. */
public final class RoomCache {

    private static final Map<String, Object> ROOMS = new HashMap<>();

    private RoomCache() {
    }

    public static synchronized void put(String roomId, Object data) {
        if (roomId != null) {
            ROOMS.put(roomId, data);
        }
    }

    public static synchronized Object get(String roomId) {
        return ROOMS.get(roomId);
    }

    public static synchronized void clear() {
        ROOMS.clear();
    }
}
