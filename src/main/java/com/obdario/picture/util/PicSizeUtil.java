package com.obdario.picture.util;

import android.content.res.Resources;

import com.obdario.dynamic.entity.Pic_Size;

/**
 * Sizes pictures and videos of posts for the screen: the picture keeps its ratio and fits a box of 2/3 of the
 * screen width (square box for scale, wider for adjustSize), never smaller than a third of that box's side.
 */
public final class PicSizeUtil {
    private PicSizeUtil() {
    }

    private static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The display size of a picture in a box of side 2/3 of the screen width. */
    public static Pic_Size scale(Pic_Size size) {
        int box = screenWidth() * 2 / 3;
        return fit(size, box, box);
    }

    /** The display size of a picture of a list: as wide as 2/3 of the screen, at most as high. */
    public static Pic_Size adjustSize(Pic_Size size) {
        int box = screenWidth() * 2 / 3;
        return fit(size, box, box * 4 / 3);
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Pic_Size fit(Pic_Size size, int maxW, int maxH) {
        int w = size == null ? 0 : parse(size.getWidth());
        int h = size == null ? 0 : parse(size.getHeight());
        if (w <= 0 || h <= 0) {
            return new Pic_Size(String.valueOf(maxW), String.valueOf(maxW));
        }
        float ratio = Math.min((float) maxW / w, (float) maxH / h);
        int outW = Math.max(Math.round(w * ratio), maxW / 3);
        int outH = Math.max(Math.round(h * ratio), maxW / 3);
        return new Pic_Size(String.valueOf(outW), String.valueOf(outH));
    }
}
