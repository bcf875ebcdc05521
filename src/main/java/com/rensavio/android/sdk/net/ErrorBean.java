package com.rensavio.android.sdk.net;

/** A failed request as the server answered it: code, message and any data it sent along. */
public class ErrorBean extends ErrorItem {

    public ErrorBean() {
    }

    public ErrorBean(int code, String message) {
        super(code, message);
    }

    public ErrorBean(int code, String message, Object data) {
        super(code, message, data);
    }
}
