package com.obdario.network.http;

import com.obdario.network.api.ApiModels;

/** The app's HTTP identity, for pages loaded outside ServerConfig (web views). */
public final class HttpNet {

    private HttpNet() {
    }

    /** The user agent every request of the app sends. */
    public static String getUserAgent() {
        return ApiModels.getUserAgent();
    }
}
