package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

/** Loading, scaling, blurring and freeing of bitmaps. */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /** Whether the bitmap can't be drawn (null or recycled). */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isBitmapInvalid(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    /** Frees the bitmap unless it is already gone. */
    public static void recycle(Bitmap bitmap) {
        if (!isInvalid(bitmap)) {
            bitmap.recycle();
        }
    }

    /** The picture in a file, or null when the file is missing or no picture. */
    public static Bitmap decodeFile(String path) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    /**
     * Width and height of the picture in a file, read from its header only (the picture isn't
     * loaded); null when the file is missing or no picture.
     */
    public static com.obdario.dynamic.entity.Pic_Size getPicSize(String path) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new com.obdario.dynamic.entity.Pic_Size(String.valueOf(options.outWidth),
                String.valueOf(options.outHeight));
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    /** The bitmap scaled by factor (the same bitmap when the factor is 1 or it can't be scaled). */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        if (isInvalid(bitmap) || factor <= 0f || factor == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A blurred copy of the bitmap (box blur of the given radius in pixels, three passes), or the
     * bitmap itself when the radius is below 1. recycleInput frees the input once copied.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean recycleInput) {
        if (isInvalid(source)) {
            return null;
        }
        if (radius < 1) {
            return source;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (recycleInput && bitmap != source) {
            source.recycle();
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /** The bitmap scaled to width x height pixels, or null when it can't be drawn. */
    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        if (isInvalid(bitmap) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    /** A blurred copy of the bitmap, the radius in pixels (see blur); null when it can't be drawn. */
    public static Bitmap blurBitmap(Bitmap source, float radius, boolean recycleInput) {
        try {
            return blur(source, Math.round(radius), recycleInput);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    /**
     * The bitmap scaled, keeping its proportions, to the largest size within the config's width and height,
     * so that positions given against that size fall in place; null when it can't be drawn.
     */
    public static Bitmap scaleToConfig(CompressConfig config, Bitmap bitmap) {
        if (isInvalid(bitmap) || config == null || config.getMaxWidth() <= 0 || config.getMaxHeight() <= 0) {
            return null;
        }
        float factor = Math.min(config.getMaxWidth() / (float) bitmap.getWidth(),
                config.getMaxHeight() / (float) bitmap.getHeight());
        return scaleBitmap(Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), bitmap);
    }

    /**
     * A copy of base with the pictures and two lines of text drawn on it, each at its left and top in base's
     * pixels: first (the avatar), second (e.g. a QR code), topText and bottomText (white, a 25th of base's
     * width high). Null when base can't be drawn.
     */
    public static Bitmap composeBitmap(android.app.Activity activity, Bitmap base,
                                       Bitmap first, int firstLeft, int firstTop,
                                       Bitmap second, int secondLeft, int secondTop,
                                       String topText, int topTextLeft, int topTextTop,
                                       String bottomText, int bottomTextLeft, int bottomTextTop) {
        if (isInvalid(base)) {
            return null;
        }
        Bitmap result;
        try {
            result = base.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
        if (result == null) {
            return null;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        if (!isInvalid(first)) {
            canvas.drawBitmap(first, firstLeft, firstTop, paint);
        }
        if (!isInvalid(second)) {
            canvas.drawBitmap(second, secondLeft, secondTop, paint);
        }
        android.graphics.Paint textPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(android.graphics.Color.WHITE);
        textPaint.setTextSize(result.getWidth() / 25f);
        drawLine(canvas, textPaint, topText, topTextLeft, topTextTop);
        drawLine(canvas, textPaint, bottomText, bottomTextLeft, bottomTextTop);
        return result;
    }

    private static void drawLine(android.graphics.Canvas canvas, android.graphics.Paint paint, String text, int left, int top) {
        if (text == null || text.isEmpty()) {
            return;
        }
        float baseline = top - paint.ascent();
        canvas.drawText(text, left, baseline, paint);
    }
}
