package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Answer of a module service call (IObdarioModuleSeivice) on the main thread: onSuccess with the
 * result, or onError with what went wrong, which by default is handed to onFailure.
 */
public interface ModuleCallback<T> {

    void onSuccess(T result);

    default void onError(ErrorItem errorItem) {
        onFailure(errorItem);
    }

    default void onFailure(ErrorItem errorItem) {
    }
}
