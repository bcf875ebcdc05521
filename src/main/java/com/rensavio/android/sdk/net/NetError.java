package com.rensavio.android.sdk.net;

/** An ErrorItem under another name. */
public class NetError extends ErrorItem {
    public NetError() {
    }

    public NetError(int code, String message) {
        super(code, message);
    }
}
