package com.obdario.sdk;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;

/**
 * Starts the third-party SDKs once the user has accepted the agreement on the login page. The
 * work is ApplicationBase's; this makes sure it runs once per process.
 */
public final class SdkInitializer {

    private static volatile boolean started;

    private SdkInitializer() {
    }

    public static synchronized void init(Context context, String packageName) {
        if (started || context == null) {
            return;
        }
        if (packageName != null && !packageName.equals(context.getPackageName())) {
            return;
        }
        started = true;
        ApplicationBase.instance.initThirdPartySdks();
    }

    public static boolean isStarted() {
        return started;
    }
}
