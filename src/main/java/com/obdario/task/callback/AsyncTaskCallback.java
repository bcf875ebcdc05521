package com.obdario.task.callback;

import com.obdario.core.callback.ChatEventCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Callback of the app's request tasks (ContextTask and its kind): told before the task runs, and given the parsed
 * answer (a BaseBean or a subclass of it, whose errno tells success) once it has finished, on the main thread.
 * It is also a ChatEventCallback, so the tasks that report (request code, data) maps reach the same screens.
 */
public interface AsyncTaskCallback extends ChatEventCallback {

    /** Called on the main thread before the task starts its request. */
    default void dobeforeAscTask() {
    }

    /** Called on the main thread with the task's result; null when the request failed. */
    default void doAfterAscTask(BaseBean baseBean) {
    }
}
