package com.obdario.core.callback;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Callback of the app's request tasks: a task reports its outcome as (event, data), event being
 * the request code the screen started the task with and data the parsed answer (keys per task).
 *
 * Screens name their handler differently (onTaskResult, onRequestResult, onNetResult, ...); every
 * such name is declared here with a default body. A task calls any result method (onTaskResult
 * by convention); if the screen doesn't override that name, the default hands the result to each
 * of the other result methods once (see Results), so the one the screen did override receives it.
 * Start, progress, error and cancel notices are plain no-ops unless a screen overrides them.
 */
public interface ChatEventCallback {

    // ---- results (delivered to whichever of these the implementation overrides)
    default void onTaskResult(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onComplete(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onResult(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onDataReceived(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onGiftSent(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onTaskFinished(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onEventStarted(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onChatResult(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onRequestResult(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onTaskComplete(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onNetResult(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void doAfterTask(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onTaskSuccess(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void refreshUserInfoSuccessed(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void afterTask(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }
    default void onRequestFinish(int event, Map<String, Object> data) {
        Results.deliver(this, event, data);
    }

    // ---- start, progress, error and cancel notices (no-ops by default)
    default void onTaskStart(int event, Map<String, Object> data) {
    }
    default void onTaskPrepare(int event, Map<String, Object> data) {
    }
    default void onStart(int event, Map<String, Object> data) {
    }
    default void onPrepare(int event, Map<String, Object> data) {
    }
    default void onRequestStarted(int event, Map<String, Object> data) {
    }
    default void onRequestStart(int event, Map<String, Object> data) {
    }
    default void onRequestProgress(int event, Map<String, Object> data) {
    }
    default void onRequestError(int event, Map<String, Object> data) {
    }
    default void doBeforeTask(int event, Map<String, Object> data) {
    }
    default void beforeTask(int event, Map<String, Object> data) {
    }
    default void onTaskProgress(int event, Map<String, Object> data) {
    }
    default void onTaskUpdate(int event, Map<String, Object> data) {
    }
    default void onProgress(int event, Map<String, Object> data) {
    }
    default void onUpdate(int event, Map<String, Object> data) {
    }
    default void onEventUpdated(int event, Map<String, Object> data) {
    }
    default void doProgressTask(int event, Map<String, Object> data) {
    }
    default void onStateChanged(int event, Map<String, Object> data) {
    }
    default void onTaskError(int event, Map<String, Object> data) {
    }
    default void onTaskCancel(int event, Map<String, Object> data) {
    }
    default void onTaskCancelled(int event, Map<String, Object> data) {
    }
    default void onCancel(int event, Map<String, Object> data) {
    }
    default void onRequestFailed(int event, Map<String, Object> data) {
    }
    default void onRequestCancelled(int event, Map<String, Object> data) {
    }
    default void doCancelTask(int event, Map<String, Object> data) {
    }
    default void onErrorEvent(int event, Map<String, Object> data) {
    }
    default void onCached(int event, Map<String, Object> data) {
    }
    default void onEventFinished(int event, Map<String, Object> data) {
    }
    default void onDataChanged(int event, Map<String, Object> data) {
    }
    default void onDataFailed(int event, Map<String, Object> data) {
    }
    default void onDataCleared(int event, Map<String, Object> data) {
    }
    default void onExtraReceived(int event, Map<String, Object> data) {
    }
    default void onCommandReceived(int event, Map<String, Object> data) {
    }
    default void onMessageReceived(int event, Map<String, Object> data) {
    }

    /** A user's button was tapped (e.g. a match card's accost button, with the card's user id). */
    default void onClick(String userId) {
    }

    /** Hands a result to every result method of a callback once, guarding against re-entry. */
    final class Results {
        private static final ThreadLocal<Set<ChatEventCallback>> ACTIVE = new ThreadLocal<Set<ChatEventCallback>>() {
            @Override
            protected Set<ChatEventCallback> initialValue() {
                return Collections.newSetFromMap(new IdentityHashMap<ChatEventCallback, Boolean>());
            }
        };

        private Results() {
        }

        public static void deliver(ChatEventCallback cb, int event, Map<String, Object> data) {
            if (cb == null) {
                return;
            }
            Set<ChatEventCallback> active = ACTIVE.get();
            if (!active.add(cb)) {
                return; // a default result method reached while delivering: nothing overrides it
            }
            try {
                cb.onTaskResult(event, data);
                cb.onComplete(event, data);
                cb.onResult(event, data);
                cb.onDataReceived(event, data);
                cb.onGiftSent(event, data);
                cb.onTaskFinished(event, data);
                cb.onEventStarted(event, data);
                cb.onChatResult(event, data);
                cb.onRequestResult(event, data);
                cb.onTaskComplete(event, data);
                cb.onNetResult(event, data);
                cb.doAfterTask(event, data);
                cb.onTaskSuccess(event, data);
                cb.refreshUserInfoSuccessed(event, data);
                cb.afterTask(event, data);
                cb.onRequestFinish(event, data);
            } finally {
                active.remove(cb);
            }
        }
    }
}
