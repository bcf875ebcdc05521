package com.obdario.control.util;

/** Largest width and height, in pixels, a picture is scaled down to. */
public class CompressConfig {
    public int maxWidth;
    public int maxHeight;

    public CompressConfig(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
