/*
 * Asks the ConnectivityManager of the application context about the active network. Both checks
 * return false for a null context, a missing service or no active network, and they differ only in
 * whether a network that is still connecting counts.
 */
package com.rensavio.android.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state from the ConnectivityManager. */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The service is looked up through the application context, not the context that was
        // passed in.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when a network is available (connected or connecting). */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Unlike isConnected, a network that is still coming up counts here, so this can be true
        // before requests can actually go through.
        return info != null && info.isConnectedOrConnecting();
    }
}
