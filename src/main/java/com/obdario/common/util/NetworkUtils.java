/*
 * Connectivity checks and resource lookups both resolve against a context. isNetworkAvailable uses
 * the one passed in, or else the application context held by AppStateManager. The color, string
 * and drawable getters always use that held context. The *Res methods forward to their plain
 * counterparts.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdario.common.AppStateManager;

/** Network state, and the app's resources for code without a context at hand. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static Context app() {
        return AppStateManager.getInstance().getContext();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // Having no context, no ConnectivityManager or no active network gives false rather than
        // an exception.
        Context c = context != null ? context : app();
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int colorRes) {
        // Resolves through the held context, so that context must already be set before any
        // resource getter is called.
        return app().getResources().getColor(colorRes);
    }

    public static int getColorRes(int colorRes) {
        return getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return app().getString(stringRes);
    }

    public static String getStringRes(int stringRes) {
        return getString(stringRes);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int drawableRes) {
        return app().getResources().getDrawable(drawableRes);
    }
}
