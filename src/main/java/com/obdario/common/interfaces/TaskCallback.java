package com.obdario.common.interfaces;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Callback of the app's background tasks. Tasks report through one of its two styles, and a caller overrides the
 * methods of the style its task uses: events and results by code (onEvent, onResult), or a typed answer
 * (dobeforeAscTask before the request, then onSuccess with the answer or onError). Tasks that report by request
 * code with a result map use the methods of ChatEventCallback (onTaskComplete, onTaskPrepare, onTaskProgress,
 * onTaskCancel, ...).
 *
 * @param <T> the answer type of the typed style
 */
public interface TaskCallback<T> extends com.obdario.core.callback.ChatEventCallback {

    /** An event of the task (progress and the like) with up to three values. */
    default void onEvent(int eventType, Object arg1, Object arg2, Object arg3) {
    }

    /** The task's result for the event code. */
    default void onResult(int eventType, Object result) {
    }

    /** Called on the main thread before the request starts. */
    default void dobeforeAscTask() {
    }

    default void onSuccess(T result) {
    }

    default void onError(ErrorItem error) {
    }
}
