package com.obdario.common.util;

import java.io.File;

/**
 * The one-time local clean-up after an update that changed how media is cached: the post videos and downloaded
 * voices of the old layout are deleted (they are fetched again when needed); the current video cache stays.
 */
public final class DataUpgradeUtil {

    private DataUpgradeUtil() {
    }

    public static void upgrade() {
        new Thread(() -> {
            File videoRoot = new File(VideoCacheManager.DYNAMIC_VIDEO_DIR);
            File[] dirs = videoRoot.listFiles();
            String current = VideoCacheManager.getInstance().getCurrentDir();
            if (dirs != null) {
                for (File dir : dirs) {
                    if (!dir.getAbsolutePath().equals(current)) {
                        VideoCacheManager.getInstance().delete(dir);
                    }
                }
            }
            if (PathConfig.audioCacheDir != null) {
                File[] voices = new File(PathConfig.audioCacheDir).listFiles();
                if (voices != null) {
                    for (File f : voices) {
                        if (f.isFile()) {
                            f.delete();
                        }
                    }
                }
            }
        }, "DataUpgrade").start();
    }
}
