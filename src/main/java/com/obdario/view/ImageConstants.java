package com.obdario.view;

/** Limits of the images the app uploads: larger ones are scaled down to fit MAX_WIDTH x MAX_HEIGHT pixels. */
public final class ImageConstants {
    public static final int MAX_WIDTH = 1080;
    public static final int MAX_HEIGHT = 1920;

    private ImageConstants() {
    }
}
