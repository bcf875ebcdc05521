/*
 * Stands in for the uCrop library's UCrop builder. It starts uCrop's crop screen when the app declares one
 * (com.yalantis.ucrop.UCropActivity); otherwise it crops without a screen: the source picture is centre-cropped to
 * the requested aspect ratio (and max size), saved to the destination, and the caller's onActivityResult gets
 * REQUEST_CROP with RESULT_OK and the output Uri, or RESULT_ERROR with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Unlike uCrop, whose start fails with ActivityNotFoundException when UCropActivity is not
 * declared, this stub falls back to a crop on a worker thread. It hands that result to the
 * activity by calling its onActivityResult reflectively on the main thread, and drops it if the
 * activity is finishing. The fallback shows no screen. It ignores the look options and keeps only
 * aspect ratio, max size and compression quality. It picks PNG or JPEG from the output path's
 * extension, with no compression-format option. It applies EXIF rotation only for file Uris.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    static final String CROP_ACTIVITY = "com.yalantis.ucrop.UCropActivity";

    private final Intent cropIntent = new Intent();
    private final Bundle optionBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        optionBundle.putParcelable(EXTRA_INPUT_URI, source);
        optionBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        optionBundle.putInt(EXTRA_MAX_SIZE_X, width);
        optionBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        optionBundle.putAll(options.getOptionBundle());
        return this;
    }

    /** Crops for the activity; the result comes to its onActivityResult with REQUEST_CROP. */
    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = getIntent(activity);
        if (declared(activity, intent)) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            cropWithoutScreen(activity, optionBundle, requestCode);
        }
    }

    /** Whether the app's manifest declares the crop screen the intent names. */
    static boolean declared(Context context, Intent intent) {
        try {
            context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The chat screens' crop: the same crop, answered with REQUEST_CROP. */
    public void startChatCrop(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public Intent getIntent(Context context) {
        cropIntent.setClassName(context, CROP_ACTIVITY);
        cropIntent.putExtras(optionBundle);
        return cropIntent;
    }

    /** The cropped picture's Uri from a crop result; null when there is none. */
    public static Uri getOutput(Intent intent) {
        return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    // ---- crop without a screen ----

    static void cropWithoutScreen(final Activity activity, final Bundle options, final int requestCode) {
        final Context app = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                int resultCode;
                try {
                    Uri out = crop(app, options);
                    data.putExtra(EXTRA_OUTPUT_URI, out);
                    resultCode = Activity.RESULT_OK;
                } catch (Throwable t) {
                    data.putExtra(EXTRA_ERROR, t);
                    resultCode = RESULT_ERROR;
                }
                final int code = resultCode;
                final Intent result = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(activity, requestCode, code, result);
                    }
                });
            }
        }, "ucrop").start();
    }

    static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Centre-crops the input picture to the aspect ratio in options and writes it to the output Uri. */
    static Uri crop(Context context, Bundle options) throws IOException {
        Uri input = options.getParcelable(EXTRA_INPUT_URI);
        Uri output = options.getParcelable(EXTRA_OUTPUT_URI);
        if (input == null || output == null) {
            throw new IllegalArgumentException("Both input and output Uri must be specified");
        }
        float ax = options.getFloat(EXTRA_ASPECT_RATIO_X, 0);
        float ay = options.getFloat(EXTRA_ASPECT_RATIO_Y, 0);
        int maxX = options.getInt(EXTRA_MAX_SIZE_X, 0);
        int maxY = options.getInt(EXTRA_MAX_SIZE_Y, 0);
        int quality = options.getInt(Options.EXTRA_COMPRESSION_QUALITY, Options.DEFAULT_COMPRESS_QUALITY);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, input);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode " + input);
        }
        int limit = Math.max(2048, Math.max(maxX, maxY));
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= limit || bounds.outHeight / (sample * 2) >= limit) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        in = open(context, input);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + input);
        }
        int degree = "file".equals(input.getScheme()) ? degree(input.getPath()) : 0;
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Rect r = new Rect(0, 0, w, h);
        if (ax > 0 && ay > 0) {
            float target = ax / ay;
            if ((float) w / h > target) {
                int cw = Math.round(h * target);
                r.set((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
            } else {
                int ch = Math.round(w / target);
                r.set(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
            }
        }
        float scale = 1f;
        if (maxX > 0 && r.width() > maxX) {
            scale = Math.min(scale, (float) maxX / r.width());
        }
        if (maxY > 0 && r.height() > maxY) {
            scale = Math.min(scale, (float) maxY / r.height());
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()),
                m, true);
        String path = output.getPath() == null ? "" : output.getPath().toLowerCase();
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream os = "file".equals(output.getScheme()) || output.getScheme() == null
                ? new java.io.FileOutputStream(ensureParent(new File(output.getPath())))
                : context.getContentResolver().openOutputStream(output);
        if (os == null) {
            throw new FileNotFoundException(String.valueOf(output));
        }
        try {
            cropped.compress(format, quality, os);
        } finally {
            os.close();
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
        }
        return output;
    }

    private static File ensureParent(File f) {
        File p = f.getParentFile();
        if (p != null && !p.exists()) {
            p.mkdirs();
        }
        return f;
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new java.io.FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return in;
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

    /** Look and output options of the crop. */
    public static class Options {
        public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        public static final String EXTRA_CIRCLE_DIMMED_LAYER = EXTRA_PREFIX + ".CircleDimmedLayer";
        public static final String EXTRA_SHOW_CROP_FRAME = EXTRA_PREFIX + ".ShowCropFrame";
        public static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";
        public static final int DEFAULT_COMPRESS_QUALITY = 90;

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            optionBundle.putBoolean(EXTRA_CIRCLE_DIMMED_LAYER, isCircle);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean(EXTRA_SHOW_CROP_FRAME, show);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean(EXTRA_SHOW_CROP_GRID, show);
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setFreeStyleCropEnabled(boolean enable) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enable);
        }
    }
}
