package com.obdario.common.manager;

import com.obdario.common.call.CallStateChecker;

/**
 * Whether live pushing must wait: the beauty resources it needs are still being loaded (the main tab then
 * opens the loading screen first).
 */
public final class LiveUploadManager {

    private static final LiveUploadManager INSTANCE = new LiveUploadManager();

    private LiveUploadManager() {
    }

    public static LiveUploadManager getInstance() {
        return INSTANCE;
    }

    public boolean isUploading() {
        return CallStateChecker.getInstance().isBusy();
    }
}
