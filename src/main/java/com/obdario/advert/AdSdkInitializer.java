package com.obdario.advert;

import android.content.Context;

import com.rensavio.ad.AdInitCallback;
import com.rensavio.ad.AdSdkManager;

/**
 * Starts the ad SDK once for the H5 ads (through AdSdkManager, whose SDKs cannot run here, so the
 * start fails and isInitialized stays false).
 */
public final class AdSdkInitializer {

    /** Whether the ad SDK started. */
    public static volatile boolean isInitialized;

    private AdSdkInitializer() {
    }

    /** Starts the ad SDK; the callback hears whether it started. */
    public static void init(Context context, final AdInitCallback callback) {
        AdSdkManager.init(context, AdSdkManager.getInstance().getPlatformType(), new AdInitCallback() {
            @Override
            public void onSuccess() {
                isInitialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                isInitialized = false;
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
