/*
 * Builds new bitmaps from given ones: circular crops with an optional ring, grey copies, a blur
 * computed at quarter size, centred or placed overlays and a caption. It also loads bitmaps from
 * app resources and local files, and finds pictures in the image cache by an MD5-derived file
 * name. The methods keep no shared state, so they can be called in any order. createRoundBitmap
 * greys through toGray, blur runs boxBlur once per axis, loadBitmapRes falls back to
 * drawableToBitmap, and getImagePath names files with md5.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obdario.common.AppStateManager;

import java.io.File;
import java.security.MessageDigest;

/** Bitmap helpers: round avatars, grey and blurred copies, merging, text on a picture, and loading. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A round copy of the bitmap, size x size, with a ring of strokeWidth in strokeColor (none when strokeWidth is
     * 0); grey when gray.
     */
    public static Bitmap createRoundBitmap(boolean gray, Bitmap src, int size, int strokeWidth, int strokeColor) {
        if (src == null) {
            return null;
        }
        // A non-positive size takes the source's shorter side, so a 300x200 source gives a 200x200
        // result.
        if (size <= 0) {
            size = Math.min(src.getWidth(), src.getHeight());
        }
        Bitmap source = gray ? toGray(src) : src;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A centred square is cut from the longer side: for 300x200 the side is 200 and the crop
        // starts at x 50, y 0.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side);
        // The square is scaled to exactly size x size, so the shader's pixels line up with the
        // canvas origin and the circle shows the whole crop.
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (strokeWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(strokeColor);
            // A stroke straddles its path, so pulling the radius in by half the width keeps the
            // ring inside the bitmap: size 100 and width 4 draw a ring from radius 46 to 50.
            canvas.drawCircle(r, r, r - strokeWidth / 2f, stroke);
        }
        return out;
    }

    public static Bitmap toRoundBitmap(boolean gray, Bitmap src, int size, int strokeWidth, int strokeColor) {
        return createRoundBitmap(gray, src, size, strokeWidth, strokeColor);
    }

    /** A grey copy. */
    public static Bitmap toGray(Bitmap src) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 keeps each pixel's brightness and alpha and drops its colour.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** A blurred copy (box blur over a quarter-size copy, radius in pixels of that copy, 1..25). */
    public static Bitmap blur(Context context, Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        // Working on a quarter-size copy cuts the pixel count sixteenfold; the floor of 1 keeps
        // tiny sources valid, e.g. 10x3 becomes 2x1.
        int w = Math.max(1, src.getWidth() / 4);
        int h = Math.max(1, src.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        // Out-of-range radii are clamped rather than rejected: 0 becomes 1 and 40 becomes 25.
        int r = Math.max(1, Math.min(25, radius));
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The horizontal pass writes into tmp and the vertical pass writes back into pix, so pix
        // holds the blurred pixels used below.
        boxBlur(pix, tmp, w, h, r, true);
        boxBlur(tmp, pix, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        // Scaling back up to the source size smooths the result further.
        return Bitmap.createScaledBitmap(out, src.getWidth(), src.getHeight(), true);
    }

    /**
     * Averages each channel over the window i-r..i+r along one axis, clipped at the edges; n
     * counts only the pixels actually read. With inner 5, r 2 and i 0 the window is 0..2 and n is
     * 3.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int outer = horizontal ? h : w;
        int inner = horizontal ? w : h;
        for (int o = 0; o < outer; o++) {
            for (int i = 0; i < inner; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(inner - 1, i + r); k++) {
                    int c = horizontal ? in[o * w + k] : in[k * w + o];
                    // The unsigned shift reads alpha as 0..255 even when the top bit makes the int
                    // negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int idx = horizontal ? o * w + i : i * w + o;
                // Integer division truncates, and each average stays within 0..255, so the
                // channels never spill into one another when packed.
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /** The bitmap of a drawable, at its own size when width or height is 0. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned as is only when neither size is asked for.
        if (drawable instanceof BitmapDrawable && width <= 0 && height <= 0) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, which the floor turns into a 1-pixel
        // side.
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Without bounds the drawable would draw into an empty rectangle and leave the bitmap
        // blank.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }

    /** front drawn centred over background, at background's size. */
    public static Bitmap mergeBitmaps(Bitmap front, Bitmap background) {
        // A missing background gives back front itself, which may be null, not a copy.
        if (background == null) {
            return front;
        }
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (front != null) {
            Canvas canvas = new Canvas(out);
            // The offsets centre front: a 60-pixel front on a 100-pixel background starts at 20; a
            // larger front gets a negative offset and is clipped.
            canvas.drawBitmap(front, (out.getWidth() - front.getWidth()) / 2f, (out.getHeight() - front.getHeight()) / 2f,
                    null);
        }
        return out;
    }

    /** overlay drawn over base at (left, top). */
    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay, int left, int top) {
        if (base == null) {
            return null;
        }
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) {
            // Parts of overlay falling outside base are clipped.
            new Canvas(out).drawBitmap(overlay, left, top, null);
        }
        return out;
    }

    /** The text in textSize px, white, centred near the bottom of the picture. */
    public static Bitmap drawText(Bitmap base, String text, float textSize) {
        if (base == null) {
            return null;
        }
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        // An empty text still yields a copy, so callers always get a bitmap they can change.
        if (text == null || text.length() == 0) {
            return out;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The measured text width centres the text horizontally.
        float x = (out.getWidth() - bounds.width()) / 2f;
        // The baseline sits one text size above the bottom: 200 pixels high with 24-pixel text
        // puts it at 176.
        float y = out.getHeight() - textSize;
        new Canvas(out).drawText(text, x, y, paint);
        return out;
    }

    /** A drawable resource of the app as a bitmap. */
    public static Bitmap loadBitmapRes(int resId) {
        Context c = AppStateManager.getInstance().getContext();
        // Without an application context nothing can be decoded, so null is returned.
        if (c == null) {
            return null;
        }
        Bitmap b = BitmapFactory.decodeResource(c.getResources(), resId);
        // decodeResource gives null for drawables that are not bitmap files, such as XML
        // drawables, which are then rendered at their intrinsic size.
        if (b == null) {
            Drawable d = c.getResources().getDrawable(resId);
            b = drawableToBitmap(d, 0, 0);
        }
        return b;
    }

    /** The picture in a local file, or null. */
    public static Bitmap loadBitmap(String path) {
        return decode(path);
    }

    public static Bitmap decode(String path) {
        // Missing paths and directories return null without decoding; decodeFile itself may still
        // return null for a file that is not an image.
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Where the picture fileName (usually its address) is kept for folder (usually a user id): under the image
     * cache, named by the MD5 of fileName. "" when it isn't there.
     */
    public static String getImagePath(String folder, String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return "";
        }
        // The file lives in a folder under the image cache (the cache root when folder is null)
        // and is named by the hex MD5 of fileName.
        File f = new File(PathConfig.imageCachePath + "/" + (folder == null ? "" : folder), md5(fileName));
        // A path is returned only when the file already exists.
        return f.isFile() ? f.getAbsolutePath() : "";
    }

    static String md5(String s) {
        try {
            // Hashes the UTF-8 bytes of s; the hex form built below is 32 lowercase characters.
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // %02x on a byte prints its unsigned value in two digits, so -1 gives "ff" and 10
                // gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the decimal String.hashCode is used instead; it may carry a minus
            // sign and does not match MD5-based names.
            return String.valueOf(s.hashCode());
        }
    }
}
