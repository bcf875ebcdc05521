package com.obdario.model.entity;

/**
 * Something done to an album picture (type 0 plain, 1 shared, 2 praised) at a position (0 is the
 * "add" cell).
 */
public class AlbumOperateEvent {

    private int position;
    private int type;

    public AlbumOperateEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
