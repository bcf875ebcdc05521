package com.rensavio.android.sdk.net;

import java.io.Serializable;

/**
 * A failed request as the server answered it: a code (the server's errno, or 404 for no network/answer), the
 * message to show, and optionally the bean that came with the failure. ErrorItem, which the tasks hand out,
 * is one, so handlers of either type take every failure.
 */
public class ErrorBean implements Serializable {
    /** Code used when there was no usable answer (no network, empty body, parse failure). */
    public static final int CODE_NETWORK = 404;
    public static final String MESSAGE_NETWORK = "网络异常，请检查网络";

    private int code;
    private String message;
    private Object data;

    public ErrorBean() {
    }

    public ErrorBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorBean(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getErrorData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "'}";
    }
}
