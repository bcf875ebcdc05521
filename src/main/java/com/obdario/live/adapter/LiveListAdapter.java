package com.obdario.live.adapter;

/**
 * Selection state of the live room list: the id of the room item picked last ("0" when none).
 * The list screens read it to mark the selected room; leaving a room resets it.
 */
public class LiveListAdapter {
    public static String selectedId = "0";

    private LiveListAdapter() {
    }

    public static boolean isSelected(String roomId) {
        return roomId != null && roomId.equals(selectedId);
    }
}
