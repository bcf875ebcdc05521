package com.obdario.common.util;

/** Folders some screens keep files in, under the app's folders of {@link PathConfig}. */
public final class FilePathConfig {

    /** Voice files downloaded for playing (voice signatures of lists). */
    public static String voiceCacheDir = PathConfig.audioCacheDir != null ? PathConfig.audioCacheDir
            : PathConfig.AUDIO_DIR;

    private FilePathConfig() {
    }
}
