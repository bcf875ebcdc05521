package com.obdario.task.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Callback of the app's request tasks (ContextTask and its kind): told before the task runs, and given the parsed
 * answer (a BaseBean or a subclass of it, whose errno tells success) once it has finished, on the main thread.
 */
public interface AsyncTaskCallback {

    /** Called on the main thread before the task starts its request. */
    void dobeforeAscTask();

    /** Called on the main thread with the task's result; null when the request failed. */
    void doAfterAscTask(BaseBean baseBean);
}
