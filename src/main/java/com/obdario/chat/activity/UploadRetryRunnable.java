/*
 * Runnable posted when the upload task returns a non-zero errno; it resends the activity's
 * pendingMessage on the UI thread.
 */
package com.obdario.chat.activity;

class UploadRetryRunnable implements Runnable {
    @Override
    public void run() {
        callback.owner.activity.resendPendingMessage(callback.owner.activity.pendingMessage);
    }

    final UploadFileCallback callback;

    UploadRetryRunnable(UploadFileCallback pCallback) {
        callback = pCallback;
    }
}
