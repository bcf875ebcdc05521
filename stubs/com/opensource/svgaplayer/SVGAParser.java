// Stands in for the SVGA player (com.opensource.svgaplayer.SVGAParser): reads an animation file from the
// assets or a URL off the main thread and hands an SVGAVideoEntity to the completion on the main thread
// (onError when it cannot be read).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every decode reads its whole source into bytes on a pool of daemon threads, then posts the
 * result to the main thread, where an empty or failed read calls onError and any other calls
 * onComplete with a new entity; a null completion hears nothing.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        private static final SVGAParser shared = new SVGAParser(null);

        private Companion() {
        }

        public SVGAParser shareParser() {
            return shared;
        }
    }

    public static final Companion Companion = new Companion();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "svga-parser");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        // Without a context (the shared parser before init is called), the completion hears
        // onError.
        if (context == null) {
            deliver(null, callback);
            return;
        }
        final Context c = context;
        EXECUTOR.execute(() -> {
            byte[] data = null;
            try (InputStream in = c.getAssets().open(name)) {
                data = readAll(in);
            } catch (IOException e) {
                data = null;
            }
            deliver(data, callback);
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            byte[] data = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() / 100 == 2) {
                    try (InputStream in = conn.getInputStream()) {
                        data = readAll(in);
                    }
                }
            } catch (IOException e) {
                data = null;
            }
            deliver(data, callback);
        });
    }

    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            byte[] data;
            try {
                data = readAll(inputStream);
                if (closeInputStream) inputStream.close();
            } catch (IOException e) {
                data = null;
            }
            deliver(data, callback);
        });
    }

    private static void deliver(final byte[] data, final ParseCompletion callback) {
        if (callback == null) return;
        MAIN.post(() -> {
            if (data == null || data.length == 0) callback.onError();
            else callback.onComplete(new SVGAVideoEntity(data));
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
