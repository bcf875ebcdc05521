/*
 * Runnable that resends the activity's pendingMessage; OssUploadListener posts it to the UI thread
 * after an upload failure.
 */
package com.obdario.chat.activity;

class OssFailureRunnable implements Runnable {
    @Override
    public void run() {
        listener.activity.resendPendingMessage(listener.activity.pendingMessage);
    }

    final OssUploadListener listener;

    OssFailureRunnable(OssUploadListener pListener) {
        listener = pListener;
    }
}
