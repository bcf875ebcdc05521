package com.obdario.control.task;

/**
 * Listener of an UpgradeCheckTask. Screens override the one of onExecute, onTaskEvent or
 * onTaskMessage they use; the task calls deliver, which hands the message to each.
 */
public abstract class UpgradeTaskListener {

    public void onExecute(TaskMessage message) {
    }

    public void onTaskEvent(TaskMessage message) {
    }

    public void onTaskMessage(TaskMessage message) {
    }

    public final void deliver(TaskMessage message) {
        onExecute(message);
        onTaskEvent(message);
        onTaskMessage(message);
    }
}
