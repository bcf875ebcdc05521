package com.obdario.live.sdk.entity;

import java.util.List;

/** Told when streams appear in or leave the logged-in room. */
public interface RoomStreamUpdateListener {
    void onRoomStreamUpdate(RoomStreamState state, List<StreamInfo> streams);
}
