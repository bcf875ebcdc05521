package com.obdario.record.data;

/**
 * When the user last entered the family chat room (server time of the newest message seen then),
 * kept for the process so that a return to the room knows which messages are new.
 */
public final class RoomEnterRecord {

    public static long lastEnterTime;

    private RoomEnterRecord() {
    }
}
