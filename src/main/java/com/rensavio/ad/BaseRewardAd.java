package com.rensavio.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Stands in for a rewarded-video ad of one ad platform (the ad SDKs cannot run here). Loading
 * never finds an ad: the listener hears onError with {@link #ERROR_NO_AD} on the main thread.
 */
public abstract class BaseRewardAd {

    /** Error of a load that found no ad (no ad SDK in this build). */
    public static final int ERROR_NO_AD = 40000;

    protected final WeakReference<Activity> activityRef;
    protected final boolean preload;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private boolean isLoaded;
    private AdVideoListener listener;

    protected BaseRewardAd(Activity activity, boolean preload) {
        this.activityRef = new WeakReference<>(activity);
        this.preload = preload;
    }

    /** The platform this ad comes from (3, 4...). */
    public abstract int getPlatformType();

    public String getAdId() {
        return adId;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void loadAd(String userId, String adId, AdVideoListener listener) {
        this.adId = adId;
        this.listener = listener;
        this.isLoaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdVideoListener l = BaseRewardAd.this.listener;
                if (l != null) {
                    l.onError(ERROR_NO_AD, "no ad available");
                }
            }
        });
    }

    /** Shows the loaded ad; with none loaded, nothing happens. */
    public void showAd() {
        if (!isLoaded && listener != null) {
            listener.onVideoError();
        }
    }

    public void onRelease() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        isLoaded = false;
    }
}
