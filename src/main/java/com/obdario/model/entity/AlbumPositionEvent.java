package com.obdario.model.entity;

/** The photo viewer moved to a picture: its position and the viewer's kind (type). */
public class AlbumPositionEvent {

    private final int position;
    private final int type;

    public AlbumPositionEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
