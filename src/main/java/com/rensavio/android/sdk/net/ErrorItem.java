package com.rensavio.android.sdk.net;

/**
 * A failed request or task: a code (the server's errno, or 404 for no network/answer), the
 * message to show, and optionally the bean that came with the failure (fields in ErrorBean).
 */
public class ErrorItem extends ErrorBean {

    public ErrorItem() {
    }

    public ErrorItem(int code, String message) {
        super(code, message);
    }

    public ErrorItem(int code, String message, Object data) {
        super(code, message, data);
    }

    /** The no-network error. */
    public static ErrorItem networkError() {
        return new ErrorItem(CODE_NETWORK, MESSAGE_NETWORK);
    }
}
