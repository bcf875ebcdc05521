package com.obdario.core.net;

import com.obdario.network.api.ApiModels;

import org.xutils.http.RequestParams;

/** Common fields and error handling for xUtils requests (same as ApiModels). */
public final class RequestHelper {

    private RequestHelper() {
    }

    public static void addCommonParams(RequestParams params) {
        ApiModels.addCommonParams(params);
    }

    public static void handleError(Throwable error) {
        ApiModels.handleError(error);
    }
}
