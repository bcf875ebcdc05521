/*
 * Stand-in for the android-upload-service library's UploadService: NAMESPACE is the prefix of the
 * broadcast actions the upload service sends and AbstractUploadServiceReceiver listens for.
 */
package com.alexbbb.uploadservice;

public class UploadService {
    /** Set by the app to its package name before uploads start. */
    public static String NAMESPACE = "com.alexbbb";

    /** The action of upload status broadcasts. */
    public static String getActionBroadcast() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }
}
