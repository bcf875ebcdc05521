package com.obdario.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;

/**
 * Warms up the web engine so the first in-app web page opens quickly: one WebView is made on the
 * main thread and kept. Whether to do it is the server's "web_preload" config ("1" = yes).
 */
public final class WebPreloader {

    private static WebView preloaded;

    private WebPreloader() {
    }

    public static boolean needPreload() {
        return preloaded == null && "1".equals(AppConfig.getString("web_preload", "1"));
    }

    public static void preload() {
        Runnable create = new Runnable() {
            @Override
            public void run() {
                if (preloaded == null && ApplicationBase.instance != null) {
                    preloaded = new WebView(ApplicationBase.instance);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            create.run();
        } else {
            new Handler(Looper.getMainLooper()).post(create);
        }
    }

    /** The warmed-up WebView, handed over once (null if none is ready). */
    public static synchronized WebView take() {
        WebView view = preloaded;
        preloaded = null;
        return view;
    }

    public static boolean isPreloaded() {
        return preloaded != null;
    }

    public static synchronized void release() {
        if (preloaded != null) {
            preloaded.destroy();
            preloaded = null;
        }
    }
}
