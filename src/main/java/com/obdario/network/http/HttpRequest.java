package com.obdario.network.http;

import com.obdario.app.net.HttpUtil;
import com.obdario.network.api.ApiModels;

/** HTTP answers as the chat room's send tasks hand them on. */
public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * An HTTP answer: its status (-1 when none arrived) and body. It is an HttpUtil.ApiResponse,
     * so one send task serves both chat screens.
     */
    public static class HttpResult extends HttpUtil.ApiResponse {
        public HttpResult(int statusCode, String body) {
            super(statusCode, body);
        }

        public HttpResult(ApiModels.ApiResponse response) {
            super(response);
        }
    }
}
