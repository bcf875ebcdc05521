package com.rensavio.android.sdk.net;

/** A request the server refused or that failed: its code and message (see ErrorItem). */
public class RequestError extends ErrorItem {

    public RequestError() {
    }

    public RequestError(int code, String message) {
        super(code, message);
    }

    public RequestError(int code, String message, Object data) {
        super(code, message, data);
    }
}
