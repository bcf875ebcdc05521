// Stands in for the ad SDK wrapper library (com.rensavio.ad.AdSdkManager), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the ad SDKs' set-up (they cannot run here). init remembers the platform chosen and reports that it
 * started; ads loaded through it are found and play through (see BaseRewardAd).
 * Platforms: 3 the aggregated platform (ZjRewardAd), 4 Tencent (GdtRewardAd).
 */
public final class AdSdkManager {

    public static boolean debug;
    public static String appId = "";
    public static String appKey = "";
    public static String gdtAppId = "";

    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private static final List<Integer> banPlatforms = new ArrayList<>();

    private int platformType = ZjRewardAd.PLATFORM;
    private boolean initialized;
    private BaseRewardAd preloadedAd;
    private BaseRewardAd currentAd;

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK of a platform; the callback hears (on the main thread) that it started. */
    public static void init(Context context, int platformType, final AdInitCallback callback) {
        INSTANCE.platformType = platformType;
        INSTANCE.initialized = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Platforms the server turned off. */
    public static void setBanPlatforms(List<Integer> ids) {
        banPlatforms.clear();
        if (ids != null) banPlatforms.addAll(ids);
    }

    public static boolean isBanned(int platform) {
        return banPlatforms.contains(platform);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getPlatformType() {
        return platformType;
    }

    /** The ad kind of the platform in use (same numbering as the platform). */
    public int getAdType() {
        return platformType;
    }

    private BaseRewardAd create(Activity activity, int platform, boolean preload) {
        return platform == GdtRewardAd.PLATFORM ? new GdtRewardAd(activity, preload) : new ZjRewardAd(activity, preload);
    }

    /** Loads an ad ahead of use, kept until getPreloadedAd takes it or it is released. */
    public void preloadAd(String userId, String adId, Activity activity, int platform) {
        releasePreloadedAd();
        preloadedAd = create(activity, platform, true);
        preloadedAd.loadAd(userId, adId, null);
    }

    public BaseRewardAd getPreloadedAd() {
        return preloadedAd;
    }

    public void releasePreloadedAd() {
        if (preloadedAd != null) {
            preloadedAd.onRelease();
            preloadedAd = null;
        }
    }

    /** Loads and shows a rewarded video of the platform for the user. */
    public void loadRewardVideo(String userId, String adId, Activity activity, int platform) {
        if (currentAd != null) currentAd.onRelease();
        currentAd = create(activity, platform, false);
        currentAd.loadAd(userId, adId, null);
    }

    public void release() {
        if (currentAd != null) {
            currentAd.onRelease();
            currentAd = null;
        }
        releasePreloadedAd();
    }
}
