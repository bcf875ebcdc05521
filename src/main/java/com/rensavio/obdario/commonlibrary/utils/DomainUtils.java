package com.rensavio.obdario.commonlibrary.utils;

import com.obdario.network.api.ServerConfig;

/** The server's domain (as ServerConfig has it), for building page addresses. */
public final class DomainUtils {

    private DomainUtils() {
    }

    public static String getDomain() {
        return ServerConfig.getDomain();
    }
}
