package com.obdario.callback.listener;

/** Asked to reload the live room's information (after something in the room changed). */
public interface LiveRoomListener {
    void refreshLiveInfo();
}
