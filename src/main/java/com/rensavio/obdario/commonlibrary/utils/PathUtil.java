package com.rensavio.obdario.commonlibrary.utils;

import java.io.File;

/** Tells local file paths from remote keys and URLs. */
public final class PathUtil {

    private PathUtil() {
    }

    /** True for an absolute path or file: URI naming a file that exists on this device. */
    public static boolean isLocalPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String p = path.startsWith("file://") ? path.substring("file://".length()) : path;
        return p.startsWith("/") && new File(p).exists();
    }
}
