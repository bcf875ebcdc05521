package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Result of a background task, on the main thread: dobeforeAscTask before it starts, then
 * onSuccess with its result or onError (also reachable as onFailure) with what went wrong.
 */
public interface AsyncCallback<T> {
    /** Before the task starts, on the main thread. */
    default void dobeforeAscTask() {
    }

    void onSuccess(T result);

    /** The task failed; by default handed to onFailure. */
    default void onError(ErrorItem errorItem) {
        onFailure(errorItem);
    }

    default void onFailure(ErrorItem errorItem) {
    }
}
