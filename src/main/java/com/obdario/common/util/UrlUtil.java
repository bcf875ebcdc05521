package com.obdario.common.util;

import com.obdario.network.api.ServerConfig;

/** Addresses of the files and pictures the server names by id. */
public final class UrlUtil {

    private UrlUtil() {
    }

    public static String getFileUrl(String name) {
        return ServerConfig.getFileUrl(name);
    }

    public static String getImageUrl(String body) {
        return ServerConfig.getImageUrl(body);
    }
}
