/*
 * Downloads one URL on its own thread into a temporary ".part" file next to the target, then
 * renames it onto the target. Every outcome reaches the Handler as a Message, so callers react on
 * the Handler's thread. Set the URL and save path before start(), because run reads them only once
 * the thread is running. A null handler makes the download silent.
 */
package com.obdario.core.net;

import android.os.Handler;
import android.os.Message;

import com.obdario.common.util.PathConfig;
import com.obdario.network.api.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file on its own thread and reports to a Handler: MSG_PROGRESS (arg1 = percent),
 * then MSG_DONE (obj = the saved file's path) or MSG_FAILED (obj = the save path). The file goes
 * to the save path given, else to the app's cache folder under the URL's file name.
 */
public class DownloadTask extends Thread {

    /**
     * The "what" codes of the messages; the receiving Handler tells them apart by these values.
     */
    public static final int MSG_PROGRESS = 2022;
    public static final int MSG_DONE = 2023;
    public static final int MSG_FAILED = 2024;

    private String url;
    /**
     * Null or empty means the target is derived from the URL in getSavePath.
     */
    private String savePath;
    private final Handler handler;

    public DownloadTask(String url, Handler handler) {
        super("download");
        this.url = url;
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Where the file goes: the save path, or the cache folder plus the URL's file name. */
    public String getSavePath() {
        // An explicit save path always wins, even if its folder doesn't exist yet (run creates
        // it).
        if (savePath != null && !savePath.isEmpty()) {
            return savePath;
        }
        String name = url == null ? "download" : url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        // A URL ending in '/' leaves an empty name, so a timestamped one is used.
        if (name.isEmpty()) {
            name = "download_" + System.currentTimeMillis();
        }
        // Falls back to the JVM temp folder when the app cache folder is unset.
        String dir = PathConfig.appCacheDir != null ? PathConfig.appCacheDir : System.getProperty("java.io.tmpdir");
        return new File(dir, name).getPath();
    }

    @Override
    public void run() {
        // Computed first so even a missing URL reports its path in MSG_FAILED.
        String target = getSavePath();
        if (url == null || url.isEmpty()) {
            send(MSG_FAILED, 0, target);
            return;
        }
        File file = new File(target);
        File parent = file.getParentFile();
        // The mkdirs result is ignored; if the folder can't be made, opening the part file throws
        // and the catch reports failure.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing to a side file means the target path only gets the new data once the whole
        // download has been written.
        File part = new File(target + ".part");
        Request request = ServerConfig.newRequest(url).get().build();
        try (Response response = ServerConfig.client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // arg1 is the HTTP status here; every other failure uses 0.
                send(MSG_FAILED, response.code(), target);
                return;
            }
            // OkHttp gives -1 when the length is unknown; then no progress messages are sent.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Long arithmetic avoids overflow on large files; 4096 of 10000 bytes
                        // gives 40. A message goes out only when the percent changes, so there are
                        // at most 101.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(MSG_PROGRESS, percent, null);
                        }
                    }
                }
            }
            // The old target is removed first because File.renameTo may fail when the destination
            // exists.
            if (file.exists()) {
                file.delete();
            }
            // On a failed rename the complete ".part" file stays on disk.
            if (!part.renameTo(file)) {
                send(MSG_FAILED, 0, target);
                return;
            }
            send(MSG_DONE, 100, target);
        } catch (IOException | RuntimeException e) {
            // Covers network, write and parse errors alike; the partial file is deleted before
            // reporting.
            part.delete();
            send(MSG_FAILED, 0, target);
        }
    }

    private void send(int what, int arg1, Object obj) {
        if (handler == null) {
            return;
        }
        // obtainMessage takes the Message from the shared pool, and sets its target to this
        // handler.
        Message msg = handler.obtainMessage(what);
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
