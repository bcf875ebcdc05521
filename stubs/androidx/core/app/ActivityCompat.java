// Stands in for AndroidX core (androidx.core.app.ActivityCompat): forwards to the platform Activity
// (permissions through Activity.requestPermissions).
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    protected ActivityCompat() {
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        for (String p : permissions) {
            if (p == null || p.isEmpty()) throw new IllegalArgumentException("Permission request for permissions "
                    + java.util.Arrays.toString(permissions) + " must not contain null or empty values");
        }
        // Unlike AndroidX, which on API levels below 23 reports the current grant results to an
        // OnRequestPermissionsResultCallback activity itself, this stub always hands the request
        // to Activity.requestPermissions.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }

    public static void finishAfterTransition(Activity activity) {
        activity.finishAfterTransition();
    }

    public static void recreate(final Activity activity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.recreate();
        } else {
            new Handler(Looper.getMainLooper()).post(activity::recreate);
        }
    }

}
