package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetError;

/** Result of a request, on the main thread: onSuccess with the data, or onError with what failed. */
public interface ResultCallback<T> {
    default void dobeforeAscTask() {
    }

    void onSuccess(T data);

    default void onError(NetError error) {
    }
}
