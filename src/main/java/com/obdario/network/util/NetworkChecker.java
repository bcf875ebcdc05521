/*
 * Reports connectivity by asking the system connectivity service, reached through the application
 * SdkConfig holds, for its active network; a missing link in that chain counts as offline.
 */
package com.obdario.network.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** Whether the device has a network connection. */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isAvailable() {
        Application app = SdkConfig.getApplication();
        // Before the SDK has its application there is no context to ask, so this reports no
        // network.
        if (app == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
