/*
 * Stand-in for the android-upload-service library's AbstractUploadServiceReceiver (register(context),
 * unregister(context)). It listens for the upload service's status broadcasts
 * (UploadService.getActionBroadcast(): extras id, status 1 = in progress / 2 = error / 3 = completed,
 * progress, errorException, serverResponseCode, serverResponseMessage) and calls the matching method.
 */
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {
    public static final String UPLOAD_ID = "id";
    public static final String STATUS = "status";
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final String PROGRESS = "progress";
    public static final String ERROR_EXCEPTION = "errorException";
    public static final String SERVER_RESPONSE_CODE = "serverResponseCode";
    public static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";

    private boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast().equals(intent.getAction())) {
            return;
        }
        String uploadId = intent.getStringExtra(UPLOAD_ID);
        switch (intent.getIntExtra(STATUS, 0)) {
            case STATUS_ERROR:
                Object error = intent.getSerializableExtra(ERROR_EXCEPTION);
                onError(uploadId, error instanceof Exception ? (Exception) error : new Exception("upload failed"));
                break;
            case STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(SERVER_RESPONSE_CODE, 0), intent.getStringExtra(SERVER_RESPONSE_MESSAGE));
                break;
            case STATUS_IN_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(PROGRESS, 0));
                break;
            default:
                break;
        }
    }

    /** Registers this receiver with the context. */
    public void register(Context context) {
        // A second register here does nothing and unregister before register does nothing, because
        // both check the registered flag; Android's own unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (!registered) {
            IntentFilter filter = new IntentFilter(UploadService.getActionBroadcast());
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registered = true;
        }
    }

    /** Unregisters this receiver from the context. */
    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
