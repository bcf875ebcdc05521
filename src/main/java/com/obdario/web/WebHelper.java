package com.obdario.web;

import android.webkit.CookieManager;

import com.obdario.control.init.AppConfig;

/**
 * Sets up the in-app web pages once the user has agreed to the terms: cookies on, and the web
 * engine warmed up (WebPreloader). reset drops it again when another account logs in.
 */
public final class WebHelper {

    private static boolean initialized;

    private WebHelper() {
    }

    /** Whether web pages are set up ahead of use (server config "web_init", "1" by default). */
    public static boolean isWebEnabled() {
        return "1".equals(AppConfig.getString("web_init", "1"));
    }

    public static synchronized void initWeb() {
        if (initialized) {
            return;
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (WebPreloader.needPreload()) {
            WebPreloader.preload();
        }
        initialized = true;
    }

    public static synchronized boolean hasInstance() {
        return initialized;
    }

    /** Forgets the previous account's web state: cookies and the warmed-up page. */
    public static synchronized void reset() {
        CookieManager.getInstance().removeAllCookies(null);
        WebPreloader.release();
        initialized = false;
    }
}
