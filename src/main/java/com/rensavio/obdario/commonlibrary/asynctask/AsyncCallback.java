package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ErrorBean;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Result of a background task, on the main thread: dobeforeAscTask before it starts, then
 * onSuccess with its result or onError with what went wrong.
 *
 * Callers implement the names they use: a success reaches onSuccess, or onTaskSuccess when
 * onSuccess is not overridden; a failure goes onError -> onFailure (ErrorItem, then ErrorBean) -> onTaskFailure -> onFail,
 * each handing on to the next unless overridden.
 */
public interface AsyncCallback<T> {
    /** Before the task starts, on the main thread. */
    default void dobeforeAscTask() {
    }

    default void onSuccess(T result) {
        onTaskSuccess(result);
    }

    default void onTaskSuccess(T result) {
    }

    /** The task failed; by default handed to onFailure. */
    default void onError(ErrorItem errorItem) {
        onFailure(errorItem);
    }

    default void onFailure(ErrorItem errorItem) {
        onFailure((ErrorBean) errorItem);
    }

    /** The same failure for handlers that take the server's ErrorBean; by default handed to onTaskFailure. */
    default void onFailure(ErrorBean errorBean) {
        if (errorBean == null || errorBean instanceof ErrorItem) {
            onTaskFailure((ErrorItem) errorBean);
        } else {
            onTaskFailure(new ErrorItem(errorBean.getCode(), errorBean.getMessage(), errorBean.getData()));
        }
    }

    default void onTaskFailure(ErrorItem errorItem) {
        onFail(errorItem);
    }

    default void onFail(ErrorItem errorItem) {
    }
}
