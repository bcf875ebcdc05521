package com.obdario.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.common.util.download.DownloadCallback;
import com.obdario.network.api.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a voice, music or video file to a local path on a background thread, through the app's HTTP client,
 * and reports progress and the result to a {@link DownloadCallback} on the main thread. Without a save path the
 * file goes to the audio cache folder under a name made from the url. A file already at the path counts as
 * downloaded unless the task was made to overwrite. The file is written to a ".tmp" file first and renamed when
 * complete, so a broken download never leaves a partial file at the path.
 */
public class AudioDownloadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final DownloadCallback callback;
    private final boolean overwrite;
    private String savePath;
    private volatile boolean cancelled;

    public AudioDownloadTask(String url, DownloadCallback callback) {
        this(url, callback, false);
    }

    /** overwrite: download again even when the file is already there. */
    public AudioDownloadTask(String url, DownloadCallback callback, boolean overwrite) {
        this.url = url;
        this.callback = callback;
        this.overwrite = overwrite;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setLocalPath(String localPath) {
        setSavePath(localPath);
    }

    /** Where the file is (or will be) saved. */
    public String getSavePath() {
        if (TextUtils.isEmpty(savePath)) {
            String dir = PathConfig.audioCacheDir != null ? PathConfig.audioCacheDir : PathConfig.AUDIO_DIR;
            savePath = new File(dir, nameOf(url)).getAbsolutePath();
        }
        return savePath;
    }

    public String getUrl() {
        return url;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Starts the download on its own thread. */
    public void start() {
        new Thread(this::run, "AudioDownloadTask").start();
    }

    private void run() {
        final String path = getSavePath();
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            // a local file given as url is used as it is
            if (!TextUtils.isEmpty(url) && new File(url).isFile()) {
                success(url);
            } else {
                fail(DownloadCallback.ERROR_BAD_URL);
            }
            return;
        }
        File target = new File(path);
        if (!overwrite && target.isFile() && target.length() > 0) {
            success(target.getAbsolutePath());
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            fail(DownloadCallback.ERROR_FILE);
            return;
        }
        File tmp = new File(path + ".tmp");
        Request request;
        try {
            request = ServerConfig.newRequest(url).get().build();
        } catch (RuntimeException e) {
            fail(DownloadCallback.ERROR_BAD_URL);
            return;
        }
        try (Response response = ServerConfig.client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(DownloadCallback.ERROR_HTTP);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(path, percent);
                        }
                    }
                }
            }
            if (cancelled) {
                tmp.delete();
                return;
            }
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                tmp.delete();
                fail(DownloadCallback.ERROR_FILE);
                return;
            }
            success(target.getAbsolutePath());
        } catch (IOException e) {
            tmp.delete();
            fail(DownloadCallback.ERROR_NETWORK);
        }
    }

    private void progress(String path, int percent) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            callback.onProgress(percent);
            callback.onDownloadProgress(percent);
            callback.onState(percent);
            callback.onState(path, percent);
        });
    }

    private void success(String path) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            callback.onSuccess(path);
            callback.onDownloadSuccess(path);
            try {
                callback.onComplete(path);
            } catch (IOException e) {
                callback.onFailure(DownloadCallback.ERROR_FILE);
                callback.onFailed(DownloadCallback.ERROR_FILE);
                callback.onDownloadFailed(DownloadCallback.ERROR_FILE);
            }
        });
    }

    private void fail(int code) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            callback.onFailure(code);
            callback.onFailed(code);
            callback.onDownloadFailed(code);
        });
    }

    /** A file name for the url: md5 of it, with the url's extension. */
    public static String nameOf(String url) {
        String u = url == null ? "" : url;
        String ext = "";
        int q = u.indexOf('?');
        String p = q >= 0 ? u.substring(0, q) : u;
        int dot = p.lastIndexOf('.');
        if (dot >= 0 && dot > p.lastIndexOf('/') && p.length() - dot <= 6) {
            ext = p.substring(dot);
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(u.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d)) + ext;
        } catch (Exception e) {
            return Integer.toHexString(u.hashCode()) + ext;
        }
    }
}
