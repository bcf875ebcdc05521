package com.obdario.accost;

/** The outcome of an accost (greeting) request: the server's answer, or a code and reason. */
public interface AccostCallback {
    void onSuccess(Object result);

    void onFailed(int code, String cause);
}
