// Stands in for the ad SDK wrapper library (com.rensavio.ad.BaseRewardAd), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Stands in for a rewarded-video ad of one ad platform (the ad SDKs cannot run here): a load always finds an ad; an
 * ad loaded for use (not a preload) is shown at once on its own page over the app (RewardAdActivity) and watched to
 * the end, so the listener hears, on the main thread, onRewardedAdShow, onVideoComplete, onRewardVerify(true) and,
 * when the page is gone, onAdClose.
 */
public abstract class BaseRewardAd {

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
                isLoaded = true;
                if (!preload) {
                    showAd();
                }
            }
        });
    }

    /** Shows the loaded ad, watched to the end; with none loaded, the listener hears a video error. */
    public void showAd() {
        AdVideoListener l = listener;
        if (l == null) {
            return;
        }
        if (!isLoaded) {
            l.onVideoError();
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            l.onVideoError();
            return;
        }
        // the ad plays on a page of its own over the app, as the SDKs show it
        RewardAdActivity.showing = this;
        activity.startActivity(new android.content.Intent(activity, RewardAdActivity.class));
    }

    /** The ad page is on screen: the ad shows and is watched to the end. */
    void played() {
        AdVideoListener l = listener;
        if (l != null) {
            l.onRewardedAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true);
        }
    }

    /** The ad page is gone. */
    void closed() {
        AdVideoListener l = listener;
        if (l != null) {
            l.onAdClose();
        }
    }

    public void onRelease() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        isLoaded = false;
    }
}
