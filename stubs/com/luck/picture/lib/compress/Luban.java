/*
 * Stands in for the picture selector library's Luban compressor: shrinks pictures for upload. A picture at or under
 * ignoreBy KB (and every non-picture) is returned as it is; larger ones are decoded at a reduced size (long side
 * kept to about 1280 px) and saved as JPEG (quality 60) in the target directory.
 */
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses each loaded path in order on the calling thread. A file of at most ignoreBy KB, or
 * one that cannot be decoded, is returned as it is; any other becomes a new JPEG at quality 60 in
 * the target directory.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final String targetDir;
    private final int ignoreSizeKb;
    private final List<String> paths;

    private Luban(Builder builder) {
        this.targetDir = builder.targetDir;
        this.ignoreSizeKb = builder.ignoreBy;
        this.paths = builder.paths;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Compresses every loaded picture, in order; returns one file for each. */
    private List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        for (String path : paths) {
            out.add(compress(new File(path)));
        }
        return out;
    }

    private File compress(File source) throws IOException {
        if (!source.exists()) {
            throw new IOException("No such file: " + source);
        }
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample while halving once more still leaves the long side at 1280 or more:
        // 4000 px gives sample 2 (2000 px), and 2000 px gives 1 (kept whole). Luban instead picks
        // the sample from the side ratio and fixed long-side thresholds.
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
        if (bitmap == null) {
            return source;
        }
        int degree = degree(source.getAbsolutePath());
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        File dir = new File(targetDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int degree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static class Builder {
        private String targetDir;
        private int ignoreBy = 100;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            File cache = context.getExternalCacheDir();
            if (cache == null) {
                cache = context.getCacheDir();
            }
            targetDir = new File(cache, "luban_disk_cache").getAbsolutePath();
        }

        public Builder load(String path) {
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
            return this;
        }

        public Builder load(List<String> list) {
            if (list != null) {
                for (String p : list) {
                    load(p);
                }
            }
            return this;
        }

        /** Pictures at or under this many KB are kept as they are. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreBy = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            if (!TextUtils.isEmpty(targetDir)) {
                this.targetDir = targetDir;
            }
            return this;
        }

        /** Compresses now (call off the main thread). */
        public List<File> get() throws IOException {
            return new Luban(this).get();
        }
    }
}
