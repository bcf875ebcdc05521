package com.obdario.control.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A two-step task: start() runs the work listener on a background thread with the message
 * (isCallback false). From there the work may publish(notice) and postResult(result); each
 * published notice, and at complete() the posted result (completed true), goes to the callback
 * listener on the main thread (isCallback true). cancel() marks the messages cancelled.
 */
public class UpgradeCheckTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UpgradeTaskListener workListener;
    private UpgradeTaskListener callbackListener;
    private TaskMessage message;
    private TaskMessage result;
    private volatile boolean cancelled;
    private volatile boolean done;

    /** One listener for the background step (no main-thread callback). */
    public void setListener(UpgradeTaskListener listener) {
        this.workListener = listener;
    }

    /** The background listener and the main-thread callback listener. */
    public void setListeners(UpgradeTaskListener work, UpgradeTaskListener callback) {
        this.workListener = work;
        this.callbackListener = callback;
    }

    public void setMessage(TaskMessage message) {
        this.message = message;
    }

    public void setTaskMessage(TaskMessage message) {
        this.message = message;
    }

    public void addMessage(TaskMessage message) {
        this.message = message;
    }

    public TaskMessage getMessage() {
        return message;
    }

    public void start() {
        final TaskMessage msg = message != null ? message : new TaskMessage();
        msg.setTask(this);
        msg.isCallback = false;
        msg.completed = false;
        msg.cancelled = cancelled;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (workListener != null) {
                    workListener.deliver(msg);
                }
            }
        }, "UpgradeCheckTask");
        t.start();
    }

    /** Sends a notice to the callback listener on the main thread. */
    public void publish(TaskMessage notice) {
        deliverOnMain(notice == null ? new TaskMessage() : notice, false);
    }

    /** Keeps the result that complete() hands to the callback listener. */
    public void postResult(TaskMessage result) {
        this.result = result;
    }

    /** Ends the task: the posted result (or an empty message) goes to the callback listener, completed. */
    public void complete() {
        if (done) {
            return;
        }
        done = true;
        deliverOnMain(result != null ? result : new TaskMessage(), true);
    }

    public void cancel() {
        cancelled = true;
        if (message != null) {
            message.cancelled = true;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void deliverOnMain(final TaskMessage m, boolean completed) {
        m.setTask(this);
        m.isCallback = true;
        m.completed = completed;
        m.cancelled = cancelled;
        if (callbackListener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callbackListener.deliver(m);
            }
        });
    }
}
