package com.rensavio.ad;

/** Told whether the ad SDK started. */
public interface AdInitCallback {
    void onSuccess();

    void onFail();
}
