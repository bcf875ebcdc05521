package com.obdario.room.bean;

import java.io.Serializable;

/** What the room screen holds of its room beyond the init answer; the screen only keeps one. */
public class ChatRoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
