package com.obdario.common.call;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.common.AppStateManager;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.download.DownloadCallback;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The beauty resource bundles ("model", "graphics") that video calls and live pushing need. The server names each
 * bundle's url and md5; {@link #downloadBundle} fetches a bundle into the app's files and keeps it under its md5,
 * so a bundle already there is not fetched again. While a named bundle is not yet on the device, calls and lives
 * are "busy": the screens go to the loading screen (UpLoadingActivity) first, which follows the progress here and
 * goes on when every bundle is ready.
 */
public final class CallStateChecker {

    /** Told about the bundles' loading, on the main thread. */
    public interface LoadListener {
        /** percent 0..100 over all bundles being loaded. */
        void onProgress(int percent);

        /** Every bundle is ready (ok) or one failed (!ok). */
        void onFinished(boolean ok);
    }

    private static final String KEY_PREFIX = "beauty_bundle_";
    private static final CallStateChecker INSTANCE = new CallStateChecker();

    /** name -> percent of the bundles being downloaded. */
    private final Map<String, Integer> loading = new ConcurrentHashMap<>();
    private final Map<String, Boolean> failed = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<LoadListener> listeners = new CopyOnWriteArrayList<>();

    private CallStateChecker() {
    }

    public static CallStateChecker getInstance() {
        return INSTANCE;
    }

    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance();
    }

    /**
     * Makes sure the bundle named name (url, md5) is on the device; fetches it when not. pgType is the server's
     * bundle kind, kept with it.
     */
    public void downloadBundle(String name, String url, String md5, int pgType) {
        downloadBundle(name, url, md5, String.valueOf(pgType));
    }

    public void downloadBundle(String name, String url, String md5, String pgType) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }
        prefs().putString(KEY_PREFIX + name + "_url", url);
        prefs().putString(KEY_PREFIX + name + "_md5", md5 == null ? "" : md5);
        prefs().putString(KEY_PREFIX + name + "_type", pgType == null ? "" : pgType);
        File target = fileFor(name, md5);
        if (target == null) {
            return;
        }
        if (target.isFile() && matches(target, md5)) {
            prefs().putString(KEY_PREFIX + name + "_path", target.getAbsolutePath());
            return;
        }
        if (loading.containsKey(name)) {
            return;
        }
        loading.put(name, 0);
        failed.remove(name);
        AudioDownloadTask task = new AudioDownloadTask(url, new DownloadCallback() {
            @Override
            public void onProgress(int percent) {
                loading.put(name, percent);
                notifyProgress();
            }

            @Override
            public void onSuccess(String localPath) {
                loading.remove(name);
                File file = new File(localPath);
                if (matches(file, md5)) {
                    prefs().putString(KEY_PREFIX + name + "_path", file.getAbsolutePath());
                } else {
                    file.delete();
                    failed.put(name, true);
                }
                notifyIfDone();
            }

            @Override
            public void onFailure(int code) {
                loading.remove(name);
                failed.put(name, true);
                notifyIfDone();
            }
        }, true);
        task.setSavePath(target.getAbsolutePath());
        task.start();
    }

    /** Fetches again every named bundle that is not on the device (after a failure). */
    public void retry() {
        for (String name : new String[]{"model", "graphics"}) {
            String url = prefs().getString(KEY_PREFIX + name + "_url", "");
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(getFilePath(name))) {
                downloadBundle(name, url, prefs().getString(KEY_PREFIX + name + "_md5", ""),
                        prefs().getString(KEY_PREFIX + name + "_type", ""));
            }
        }
    }

    /** The local file of the bundle, "" when it is not on the device. */
    public String getFilePath(String name) {
        String path = prefs().getString(KEY_PREFIX + name + "_path", "");
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        return path;
    }

    /** What the beauty engine is given for the bundle: its local file ("" until it is loaded). */
    public String getConfigValue(String name) {
        return getFilePath(name);
    }

    /** A named bundle is still missing on the device, so calls and lives must wait for it. */
    public boolean isBusy() {
        if (!loading.isEmpty()) {
            return true;
        }
        for (String name : new String[]{"model", "graphics"}) {
            String url = prefs().getString(KEY_PREFIX + name + "_url", "");
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(getFilePath(name))) {
                return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        return isBusy();
    }

    public boolean isInCall() {
        return isBusy();
    }

    public boolean needUpload() {
        return isBusy();
    }

    public boolean needsLoading() {
        return isBusy();
    }

    /** A bundle download failed (retry() starts it again). */
    public boolean hasFailed() {
        return !failed.isEmpty();
    }

    /** Percent of the bundles being downloaded (100 when none is). */
    public int getProgress() {
        if (loading.isEmpty()) {
            return 100;
        }
        int sum = 0;
        for (int p : loading.values()) {
            sum += p;
        }
        return sum / loading.size();
    }

    public void addListener(LoadListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }

    private void notifyProgress() {
        int p = getProgress();
        for (LoadListener l : listeners) {
            l.onProgress(p);
        }
    }

    private void notifyIfDone() {
        if (!loading.isEmpty()) {
            notifyProgress();
            return;
        }
        boolean ok = failed.isEmpty();
        for (LoadListener l : listeners) {
            l.onFinished(ok);
        }
    }

    private File fileFor(String name, String md5) {
        Context context = AppStateManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "beauty");
        String suffix = TextUtils.isEmpty(md5) ? "" : "_" + md5;
        return new File(dir, name + suffix + ".bundle");
    }

    /** The file's md5 is the expected one (any file matches when none is given). */
    private static boolean matches(File file, String md5) {
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            String hex = String.format("%032x", new BigInteger(1, digest.digest()));
            return hex.equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        }
    }
}
