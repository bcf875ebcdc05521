/*
 * Runnable posted by UploadFileCallback.onFailure that resends the activity's pendingMessage on
 * the UI thread.
 */
package com.obdario.chat.activity;

class UploadFailureRunnable implements Runnable {
    @Override
    public void run() {
        callback.owner.activity.resendPendingMessage(callback.owner.activity.pendingMessage);
    }

    final UploadFileCallback callback;

    UploadFailureRunnable(UploadFileCallback pCallback) {
        callback = pCallback;
    }
}
