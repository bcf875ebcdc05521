package com.obdario.view;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels (read when first used; refresh() reads it again), and the largest
 * sizes pictures are scaled down to before upload: the screen's short side for pictures and
 * compressed photos, 1280 on the long side.
 */
public final class DisplayConfig {

    /** Long side of a picture after compression. */
    public static final int MAX_LONG_SIDE = 1280;

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /** Bounds of a compressed upload (photos, avatars). */
    public static int compressWidth;
    public static int compressHeight;
    /** Bounds of a picture sent in a chat or post. */
    public static int imageWidth;
    public static int imageHeight;
    /** Bounds of an identity photo. */
    public static int width;
    public static int height;

    static {
        refresh(Resources.getSystem().getDisplayMetrics());
    }

    private DisplayConfig() {
    }

    public static void refresh(DisplayMetrics dm) {
        if (dm == null) return;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        int shortSide = Math.max(1, Math.min(screenWidth, screenHeight));
        compressWidth = shortSide;
        compressHeight = MAX_LONG_SIDE;
        imageWidth = shortSide;
        imageHeight = MAX_LONG_SIDE;
        width = shortSide;
        height = MAX_LONG_SIDE;
    }
}
