package com.obdario.common.util.download;

import java.io.IOException;

/**
 * What a file download reports, on the main thread. Callers override the methods they need; the task reports each
 * event under all of its names (success: onSuccess, onDownloadSuccess, onComplete; progress in percent: onProgress,
 * onDownloadProgress, onState; failure: onFailure, onFailed, onDownloadFailed), so any of them may be used.
 */
public abstract class DownloadCallback {

    /** Failure codes. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_FILE = 3;
    public static final int ERROR_BAD_URL = 4;

    public void onSuccess(String localPath) {
    }

    public void onDownloadSuccess(String localPath) {
    }

    public void onComplete(String absolutePath) throws IOException {
    }

    public void onProgress(int percent) {
    }

    public void onDownloadProgress(int percent) {
    }

    public void onState(int percent) {
    }

    public void onState(String absolutePath, int percent) {
    }

    public void onFailure(int code) {
    }

    public void onFailed(int code) {
    }

    public void onDownloadFailed(int code) {
    }
}
