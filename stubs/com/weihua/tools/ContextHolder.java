/*
 * Stand-in for the Weihua (weihua) voice-call SDK's internal application-context holder.
 * The SDK classes that need a Context without taking one (NetState) read it from here.
 */
package com.weihua.tools;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void set(Context c) {
        if (c != null && context == null) {
            Context app = c.getApplicationContext();
            context = app != null ? app : c;
        }
    }

    /** The application context given to the SDK, or the running application found through ActivityThread. */
    public static Context get() {
        if (context == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Throwable ignored) {
            }
        }
        return context;
    }
}
