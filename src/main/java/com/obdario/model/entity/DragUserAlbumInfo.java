package com.obdario.model.entity;

/** An album picture in a swipeable preview; a chat picture also carries its message's state and body. */
public class DragUserAlbumInfo extends UserAlbumInfo {
    private static final long serialVersionUID = 1L;

    /** State of the chat message the picture came from (4: burnt / withdrawn). */
    public int message_state;
    /** Body (server file name) of that chat message. */
    public String message_mid;
}
