package com.obdario.callback.listener;

import java.util.Map;

/**
 * Receives the progress and result of a background task started with a request id. The result map
 * holds what the task produced (e.g. "resultStr" with the server's answer).
 */
public interface TaskResultListener {

    void onTaskStart(int requestId, Map<String, Object> result);

    void onTaskProgress(int requestId, Map<String, Object> result);

    void onTaskCancel(int requestId, Map<String, Object> result);

    void onTaskResult(int requestId, Map<String, Object> result);
}
