package com.obdario.control.helper;

/**
 * Helper the live room's content layer keeps a reference to (ContentFragment.roomHelper). The room
 * calls none of its members yet, so it holds nothing.
 */
public class LiveRoomHelper {
}
