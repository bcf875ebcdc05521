package com.obdario.chat.bean;

/** The height of the chat's message list, for rows that size themselves by it. */
public class ListHeightInfo {
    private final int height;

    public ListHeightInfo(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
