package com.obdario.app.net;

import com.obdario.network.api.ApiModels;

/** HTTP answers as the chat's send tasks hand them on. */
public final class HttpUtil {

    private HttpUtil() {
    }

    /** An HTTP answer: its status (-1 when none arrived) and body. */
    public static class ApiResponse {
        public int statusCode;
        public String body;

        public ApiResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        /** The answer of a ServerConfig call. */
        public ApiResponse(ApiModels.ApiResponse response) {
            this(response != null && response.success ? response.code : -1, response == null ? null : response.data);
        }
    }
}
