package com.obdario.chat.manager;

import java.util.LinkedHashSet;
import java.util.Set;

/** The chat rooms whose screens are open in this process; a room leaves when its screen closes. */
public final class ChatRoomSessionManager {

    private static final ChatRoomSessionManager INSTANCE = new ChatRoomSessionManager();

    private final Set<String> rooms = new LinkedHashSet<>();

    private ChatRoomSessionManager() {
    }

    public static ChatRoomSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void removeRoom(String roomId) {
        if (roomId != null) {
            rooms.remove(roomId);
        }
    }
}
