/*
 * Reads the saved ad platform type (default "3"), fills AdSdkManager's static settings, applies
 * the server ban list and a ZjCustomController, then starts the SDK with that type. Scene ad ids
 * are stored in preferences under "ad_KEY_AD_ID_SCENE_" plus the SDK's current platform type plus
 * a key, so getAdId and saveAdId only meet when the platform type has not changed in between.
 * Static flags such as rewardShown and the cached popup ad are shared with AdManager, which reads
 * and writes them across instances.
 */
package com.obdario.ad;

import android.content.Context;

import com.rensavio.ad.AdInitCallback;
import com.rensavio.ad.AdSdkManager;
import com.obdario.control.init.AppConfig;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.common.util.NumberUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.AdVideoBean;
import com.zj.zjsdk.ZjCustomController;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad SDK setup and per-scene ad id preferences.
 */
public class AdConfig {

    // 记录广告展示是否完成
    public static boolean rewardShown = false;

    /**
     * Master switch read by AdManager.loadAd and its fallback checks; it can only be changed
     * through setEnabled.
     */
    private static boolean adEnabled = true;

    /** Flag: Pangolin platform was selected */
    public static boolean isPangolinSelected = false;

    /** Flag: custom controller initialized */
    public static boolean customControllerSet = false;

    public static boolean platformConfigured = false;

    /** Ad data shown in the popup after the video closes */
    private static AdVideoBean cachedAd;

    /**
     * Ad ID storage key prefixes used for saving scene-specific ad IDs.
     */
    public interface AdTaskKeys {
        String TASK_WEB = "AD_TASK_WEB";
        /**
         * A scene id is appended to this prefix, so scene "12" becomes "AD_TASK_SCENES_12".
         */
        String TASK_SCENES_PREFIX = "AD_TASK_SCENES_";
    }

    /**
     * Initializes the ad SDK with the platform type saved in preferences.
     */
    public static void initAds(Context context, final AdInitCallback listener) {
        // Falls back to "3" when no type was ever saved; the string is compared again after init
        // to set isPangolinSelected.
        String adType = PreferenceHelper.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
        int platformType = NumberUtil.parseInt(adType);

        // Setup base config
        AdSdkManager.debug = AppConfig.isDebug;
        AdSdkManager.appId = "";
        AdSdkManager.appKey = "";
        AdSdkManager.gdtAppId = ApplicationBase.getAfterBean().getGdt_app_id();
        // An empty value from the server bean is replaced by the empty string, so the SDK field
        // holds that rather than the raw result.
        if (StringUtils2.isEmpty(AdSdkManager.gdtAppId)) {
            AdSdkManager.gdtAppId = "";
        }

        // Runs before AdSdkManager.init so the ban list and controller are in place when the SDK
        // starts.
        initPlatformConfig();
        AdSdkManager.init(context, platformType, listener);

        // Set only after init returns, and only when the stored string is exactly "3".
        if ("3".equals(adType)) {
            isPangolinSelected = true;
        }
    }

    /**
     * Configures ad Controller and platform ban list.
     */
    private static void initPlatformConfig() {
        // Entries that parse to zero or below are dropped, so ["2", "0"] bans only platform 2; an
        // empty result leaves the SDK's ban list untouched.
        List<String> banList = ApplicationBase.getAfterBean().getAd_ban_platform();
        if (CollectionUtils.isNotEmpty(banList)) {
            List<Integer> ids = new ArrayList<>();
            for (String str : banList) {
                int platformId = NumberUtil.parseInt(str);
                if (platformId > 0) {
                    ids.add(platformId);
                }
            }
            if (CollectionUtils.isNotEmpty(ids)) {
                AdSdkManager.setBanPlatforms(ids);
            }
        }

        // initPlatformConfig runs on every init and platform switch, but this block runs once per
        // process; the flag is set even when the permission is "1" and no controller is installed.
        if (!customControllerSet) {
            String appListPermission = PreferenceHelper.getInstance().getString(
                    "common_KEY_APP_LIST_PERMISSION", "0");
            if (!"1".equals(appListPermission)) {
                ZjCustomController.getInstance().setCustomController(new ZjCustomController.Controller() {
                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }
                });
            }
            customControllerSet = true;
        }
    }

    /**
     * Whether ads are enabled.
     */
    public static boolean isEnabled() {
        return adEnabled;
    }

    /**
     * Whether ad video preloading is switched on in both the preferences and the app config.
     */
    public static boolean isPreloadEnabled() {
        // Both the preference (default "1") and the server flag must be "1"; either one alone
        // disables preloading.
        boolean adPreload = "1".equals(PreferenceHelper.getInstance().getString(
                "common_KEY_AD_VIDEO_PRELOAD_OPEN", "1"));
        boolean initPreload = "1".equals(ApplicationBase.getAfterBean().getAd_init_pre());
        return adPreload && initPreload;
    }

    /**
     * Initializes ad platform with a specific platform type.
     */
    public static void initAdsForPlatform(Context context, int platformType, AdInitCallback listener) {
        // Drops any preloaded ad first, so tryUseCachedAd cannot adopt an ad loaded under the
        // previous platform; unlike initAds it leaves app ids and isPangolinSelected unchanged.
        AdSdkManager.getInstance().releasePreloadedAd();
        AdSdkManager.debug = AppConfig.isDebug;
        initPlatformConfig();
        AdSdkManager.init(context, platformType, listener);
    }

    public static void setEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public static void initAdSdk(Context context, AdInitCallback listener) {
        initAds(context, listener);
    }

    public static void setValue(String key, String adId) {
        saveAdId(key, adId);
    }

    public static String getAdId(String key) {
        // Types 1 to 4 read the same key pattern; for platform 3 and key "AD_TASK_SCENES_12" the
        // key is "ad_KEY_AD_ID_SCENE_3AD_TASK_SCENES_12". Any other type, such as 0, returns "".
        int platformType = AdSdkManager.getInstance().getPlatformType();
        String adId = "";
        if (2 == platformType) {
            adId = PreferenceHelper.getInstance().getString("ad_KEY_AD_ID_SCENE_" + platformType + key,
                    "");
        } else if (1 == platformType) {
            adId = PreferenceHelper.getInstance().getString("ad_KEY_AD_ID_SCENE_" + platformType + key,
                    "");
        } else if (3 == platformType) {
            adId = PreferenceHelper.getInstance().getString("ad_KEY_AD_ID_SCENE_" + platformType + key,
                    "");
        } else if (4 == platformType) {
            adId = PreferenceHelper.getInstance().getString("ad_KEY_AD_ID_SCENE_" + platformType + key,
                    "");
        }
        return adId;
    }

    /**
     * Save ad IDs to the cache.
     */
    public static void saveAdId(String key, String adId) {
        int platformType = AdSdkManager.getInstance().getPlatformType();
        // Writes for whatever type the SDK reports, including types getAdId never reads.
        PreferenceHelper.getInstance().putString("ad_KEY_AD_ID_SCENE_" + platformType + key, adId);
    }

    public static AdVideoBean getCachedAd() {
        // AdManager's onAdClose reads this to choose the popup shown after the video closes.
        return cachedAd;
    }

    public static void setCachedAd(AdVideoBean p_ad) {
        cachedAd = p_ad;
    }
}
