package com.obdario.control.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obdario.common.util.PathConfig;
import com.obdario.control.util.BitmapScaler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture of the intent's data the way the crop intent asks ("crop" true: the centre
 * part of aspect aspectX:aspectY; "outputX"/"outputY": the largest size; "quality": JPEG
 * quality) and saves it to the EXTRA_OUTPUT ("output") file, then returns RESULT_OK with the
 * saved file's Uri as data (RESULT_CANCELED when the picture can't be read or written).
 */
public class CropPhoto extends Activity {

    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_ASPECT_X = "aspectX";
    public static final String EXTRA_ASPECT_Y = "aspectY";
    public static final String EXTRA_OUTPUT_X = "outputX";
    public static final String EXTRA_OUTPUT_Y = "outputY";
    public static final String EXTRA_QUALITY = "quality";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri result = crop(getIntent());
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.setData(result);
            data.putExtra(MediaStore.EXTRA_OUTPUT, result);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private Uri crop(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Bitmap source = read(intent.getData());
        if (BitmapScaler.isInvalid(source)) {
            return null;
        }
        Bitmap out = source;
        if (intent.getBooleanExtra(EXTRA_CROP, false)) {
            out = centre(out, intent.getIntExtra(EXTRA_ASPECT_X, 0), intent.getIntExtra(EXTRA_ASPECT_Y, 0));
        }
        out = fit(out, intent.getIntExtra(EXTRA_OUTPUT_X, 0), intent.getIntExtra(EXTRA_OUTPUT_Y, 0));
        File file = outputFile(intent);
        int quality = Math.max(1, Math.min(100, intent.getIntExtra(EXTRA_QUALITY, 85)));
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            if (!out.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    private Bitmap read(Uri uri) {
        try {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                return BitmapScaler.decodeFile(uri.getPath());
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /** The centre part of the bitmap with the aspect x:y (the bitmap when no aspect is given). */
    static Bitmap centre(Bitmap bitmap, int x, int y) {
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = (int) ((long) w * y / x);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * x / y);
        }
        if (cw == w && ch == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }

    /** The bitmap scaled down to fit maxW x maxH (unchanged when it fits or no size is given). */
    static Bitmap fit(Bitmap bitmap, int maxW, int maxH) {
        if (maxW <= 0 && maxH <= 0) {
            return bitmap;
        }
        float sx = maxW > 0 ? (float) maxW / bitmap.getWidth() : Float.MAX_VALUE;
        float sy = maxH > 0 ? (float) maxH / bitmap.getHeight() : Float.MAX_VALUE;
        float s = Math.min(sx, sy);
        return s < 1f ? BitmapScaler.scale(bitmap, s) : bitmap;
    }

    private File outputFile(Intent intent) {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null && out.getPath() != null) {
            return new File(out.getPath());
        }
        String dir = PathConfig.cropDir != null ? PathConfig.cropDir : getCacheDir().getPath();
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
    }
}
