package com.obdario.task.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Callback of a one-shot server task: before it starts, and with the answer (never null) after. */
public interface AscTaskCallback {

    /** Called on the main thread before the request starts. */
    default void dobeforeAscTask() {
    }

    /** Called on the main thread with the answer (or a BaseBean holding the error). */
    void doAfterAscTask(BaseBean baseBean);
}
