/*
 * Stand-in for Baidu Map SDK's SDKInitializer. The map engine (native) isn't here; initialize records
 * the application context the other map stand-ins use.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
