/*
 * Loads and plays one rewarded video per instance. The constructor resolves the platform type and
 * creates a ZjRewardAd for type 3 or a GdtRewardAd for type 4. loadAd then fetches an AdVideoBean
 * from the server, and applyAdIds picks that platform's ids, stores them, may swap in a preloaded
 * ad, and starts the provider with adListener. The listener drives the rest: showing dismisses the
 * loading dialog and preloads the next ad, errors retry once or switch between types 3 and 4, and
 * closing shows a popup 500 ms later. isLoadingAd, isShowing and hasPreloadedAd are static, so one
 * load in progress blocks loadAd on every other instance until a callback or release clears it.
 */
package com.obdario.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import android.content.Context;
import com.rensavio.ad.AdInitCallback;
import com.rensavio.ad.AdSdkManager;
import com.rensavio.ad.AdVideoListener;
import com.rensavio.ad.BaseRewardAd;
import com.rensavio.ad.GdtRewardAd;
import com.rensavio.ad.ZjRewardAd;
import com.obdario.control.init.AppConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.NumberUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.SignSuccessActivity;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.AdVideoAsyncTask;
import com.obdario.view.model.bean.AdVideoBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Loads and shows rewarded video ads for the configured ad platform.
 */
public class AdManager {

    /** Logger tag */
    public static final String TAG = "TTAdManager";

    public static final String APP_ID = "";
    public static final String APP_KEY = "";
    public static final String CODE_ID = "";
    public static final String MEDIA_ID = "";

    /** Static flag: whether an ad load is in progress */
    public static boolean isLoadingAd = false;
    /** A rewarded ad is on screen: from onRewardedAdShow until it closes or fails. */
    public static boolean isShowing = false;

    /** Static flag: whether a preloaded ad has been used */
    public static boolean hasPreloadedAd = false;

    /**
     * Main-thread handler used for the delayed popup in onAdClose; setup replaces it.
     */
    private Handler mainHandler;
    /**
     * Starts as the scene id saved in preferences and is replaced by the server's id for the
     * current platform in applyAdIds; this is the id passed to the provider and matched against
     * the preloaded ad.
     */
    private String taskId = "";
    /**
     * True only when tryUseCachedAd adopted the SDK's preloaded ad; releaseIfReady does nothing
     * unless it is set.
     */
    private boolean isAdReady = false;
    /**
     * Id of the next ad to preload, taken from the server bean; when empty, onRewardedAdShow
     * preloads nothing.
     */
    private String preAdId = "";

    /** Current loaded ad bean */
    private AdVideoBean currentAd;

    /** Current ad platform type */
    private int adPlatform;

    /** Current ad scene id */
    private String sceneId = "";

    /** Current ad provider instance */
    private BaseRewardAd adProvider;

    /** Whether a retry has already been attempted */
    private boolean hasRetried = false;

    /**
     * Created by showLoading and nulled by dismissLoading, so at most one dialog is tracked.
     */
    protected CustomizecLoadingProgress loadingDialog;

    /**
     * Held weakly so a pending load does not keep the activity alive; the UI and fallback paths
     * check get() for null before using it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Callback listener for ad lifecycle events.
     */
    private AdVideoListener adListener = new AdVideoListener() {

        @Override
        public void onError(int code, String message) {
            // Clears the static flags first, so a new loadAd is not blocked even when no retry or
            // fallback follows.
            try {
                isLoadingAd = false;
                isShowing = false;
                releaseIfReady();
                adListener = this; // the retry or the other platform below loads with this listener

                String pt = String.valueOf(adPlatform);
                if ("3".equals(pt)) {
                    ErrorLogger.log(String.valueOf(code), "result :" + message);
                } else if ("4".equals(pt)) {
                    ErrorLogger.log(String.valueOf(code), "result :" + message);
                } else {
                    ErrorLogger.log(String.valueOf(code), "result :" + message);
                }

                // Platform 3 retries once on error 999003
                if (retryOnError(code, adPlatform)) {
                    return;
                }

                // Otherwise switch to the other platform if the ad has an id for it
                int typeStr = NumberUtil.parseInt(PreferenceHelper.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3"));
                if (currentAd != null && StringUtils2.isNotEmpty(currentAd.gdt_ad_id) && "3".equals(String.valueOf(typeStr))
                        && "3".equals(String.valueOf(adPlatform)) && AdConfig.isEnabled()
                        && activityRef != null && activityRef.get() != null) {
                    // The switch from 3 to 4 reinitializes with no callback and sets up right
                    // away. The switch from 4 to 3 below waits for onSuccess before loading.
                    typeStr = NumberUtil.parseInt("4");
                    AdConfig.initAdsForPlatform(AppConfig.context, typeStr, null);
                    // setup rebinds the activity and creates the provider for the new type;
                    // applyAdIds then picks that type's ids from the same bean and starts loading.
                    setup(activityRef.get(), false, sceneId, typeStr);
                    applyAdIds(currentAd, sceneId);
                    ErrorLogger.log(String.valueOf(code), "result :" + message + "");
                } else if (currentAd != null && StringUtils2.isNotEmpty(currentAd.zj_ad_id) && "4".equals(String.valueOf(typeStr))
                        && "4".equals(String.valueOf(adPlatform)) && AdConfig.isEnabled()
                        && activityRef != null && activityRef.get() != null) {
                    final int targetType = NumberUtil.parseInt("3");
                    AdConfig.initAdsForPlatform(AppConfig.context, targetType, new AdInitCallback() {
                        @Override
                        public void onFail() {
                            // Posts the same failure event as the other failure paths, so
                            // listeners can stop waiting for the video.
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                            dismissLoading();
                            ToastUtil.show("");
                        }

                        @Override
                        public void onSuccess() {
                            setup(activityRef.get(), false, sceneId, targetType);
                            applyAdIds(currentAd, sceneId);
                        }
                    });
                    ErrorLogger.log(String.valueOf(code), "result :" + message + "");
                } else {
                    // No retry and no usable id for the other platform: report failure and close
                    // the dialog.
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                    dismissLoading();
                    ToastUtil.show("");
                }
            } catch (Exception e) {
                // Any exception still posts the failure event and closes the dialog, so the screen
                // does not stay in a loading state.
                e.printStackTrace();
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                dismissLoading();
            }
        }

        @Override
        public void onRewardedAdShow() {
            // rewardShown is cleared on skip and on close, so it is true only while this video is
            // running.
            AdConfig.rewardShown = true;
            isShowing = true;
            dismissLoading();
            // Preloading the next ad starts as soon as this one is visible, on the main tab
            // activity, under the platform the SDK currently reports.
            if (StringUtils2.isNotEmpty(preAdId) && MainTabActivity.instance != null) {
                String userID = CommonUtil.formatUserId(UserManager.getInstance().getUserId());
                int platformID = AdSdkManager.getInstance().getPlatformType();
                AdSdkManager.getInstance().preloadAd(userID, preAdId, MainTabActivity.instance, platformID);
            }
        }

        @Override
        public void onSkippedVideo() {
            AdConfig.rewardShown = false;
            releaseIfReady();
        }

        @Override
        public void onVideoError() {
            isLoadingAd = false;
            isShowing = false;
            releaseIfReady();
        }

        @Override
        public void onVideoComplete() {
            // no-op
        }

        @Override
        public void onRewardVerify(boolean completed) {
            // A false result sets rewardShown to true; a true result leaves it as onRewardedAdShow
            // set it.
            if (!completed) {
                AdConfig.rewardShown = true;
            }
        }

        @Override
        public void onAdClose() {
            // Clears the static flags before the popup so another load can begin while it is
            // shown.
            AdConfig.rewardShown = false;
            isLoadingAd = false;
            isShowing = false;
            // A popup is considered only when this instance received a server bean; otherwise only
            // the preloaded ad is cleaned up.
            if (currentAd != null && mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AdConfig.getCachedAd() != null) {
                            // Style "1" copies the cached ad's fields into a sign-in success
                            // screen; any other style opens the common dialog route with the whole
                            // bean and index 4.
                            if ("1".equals(AdConfig.getCachedAd().style_type)) {
                                AdVideoBean ad = AdConfig.getCachedAd();
                                SignSuccessResultBean success = new SignSuccessResultBean();
                                SignPopupInfoBean signPopupInfoBean = new SignPopupInfoBean();
                                signPopupInfoBean.setImg_url_o(ad.icon);
                                signPopupInfoBean.setMessage(ad.desc);
                                signPopupInfoBean.setTag_text(ad.button_desc);
                                signPopupInfoBean.setTag(ad.tag);
                                signPopupInfoBean.setDouble_desc(ad.double_desc);
                                signPopupInfoBean.setTag_text_icon(ad.tag_text_icon);
                                success.setPopup_info(signPopupInfoBean);
                                Intent intent = new Intent(ApplicationBase.instance, SignSuccessActivity.class);
                                // Required because the activity is started from the application
                                // context, not from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data", success);
                                intent.putExtra("cmd", true);
                                ApplicationBase.instance.startActivity(intent);
                            } else {
                                ARouter.getInstance()
                                        .build("/app/CommonDialogActivity")
                                        .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
                                        .withSerializable("common_key_tt_ad_data", AdConfig.getCachedAd())
                                        .navigation();
                            }
                            // release first tries releaseIfReady, so a preloaded ad goes back
                            // through the SDK and is not destroyed directly.
                            release();
                        } else {
                            releaseIfReady();
                        }
                    }
                }, 500);
            } else {
                releaseIfReady();
            }
        }
    };

    /**
     * Constructor: initializes ad provider and starts loading based on the ad config.
     */
    public AdManager(Activity activity, String p_sceneId, String p_url) {
        activityRef = new WeakReference<>(activity);
        // Main handler for delayed operations
        mainHandler = new Handler(Looper.getMainLooper());

        this.sceneId = p_sceneId;
        // Initial id from preferences, in case the server bean never arrives; loadAd recomputes it
        // the same way.
        if (StringUtils2.isEmpty(p_sceneId)) {
            taskId = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_WEB);
        } else {
            taskId = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + p_sceneId);
        }
        adPlatform = AdSdkManager.getInstance().getPlatformType();

        try {
            // Type 0 triggers a full init from the stored type. A type 3 provider is created in
            // onSuccess, while type 4 is checked as soon as initAds returns. Any other type loads
            // with no provider, so applyAdIds stores ids and then only clears isLoadingAd.
            if ("0".equals(String.valueOf(adPlatform))) {
                AdConfig.initAds(AppConfig.context, new AdInitCallback() {
                    @Override
                    public void onSuccess() {
                        adPlatform = AdSdkManager.getInstance().getPlatformType();
                        if (adPlatform == 3) {
                            adProvider = new ZjRewardAd(activityRef.get(), false);
                            loadAd(p_sceneId, p_url);
                        }
                    }

                    @Override
                    public void onFail() {
                        // no-op
                    }
                });
                adPlatform = AdSdkManager.getInstance().getPlatformType();
                if (adPlatform == 4) {
                    adProvider = new GdtRewardAd(activityRef.get(), false);
                    loadAd(p_sceneId, p_url);
                }
            } else if (adPlatform == 3) {
                adProvider = new ZjRewardAd(activityRef.get(), false);
                loadAd(p_sceneId, p_url);
            } else if (adPlatform == 4) {
                adProvider = new GdtRewardAd(activityRef.get(), false);
                loadAd(p_sceneId, p_url);
            } else {
                loadAd(p_sceneId, p_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Even after an exception the bean is still requested, so its ids are saved for later.
            loadAd(p_sceneId, p_url);
        }
    }

    /**
     * Dismisses the loading dialog if shown.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Nulling the field makes a second call a no-op; dismiss errors are swallowed.
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Releases ad resources. If ad is preloaded, delegates to releaseIfReady().
     */
    public void release() {
        // When a preloaded ad was in use, releaseIfReady has already done the cleanup; otherwise
        // the current provider is released and the flags reset. isShowing is not touched here.
        if (releaseIfReady()) {
            return;
        }
        if (adProvider != null) {
            adProvider.onRelease();
        }
        isLoadingAd = false;
        AdConfig.rewardShown = false;
        adListener = null;
    }

    /**
     * Retries once with a new platform 3 provider when error 999003 is reported.
     * @return true if retry initiated
     */
    private boolean retryOnError(int code, int platform) {
        String pt = String.valueOf(platform);
        // A retry happens only for type 3 with a loaded bean and error 999003, and at most once
        // per instance. A second 999003 returns false, so onError moves on to the platform switch.
        if (!"3".equals(pt)) {
            return false;
        }
        if (currentAd == null) {
            return false;
        }
        if (code == 999003) {
            if (this.hasRetried) {
                ErrorLogger.log("", "");
                return false;
            }
            this.hasRetried = true;
            // A fresh provider replaces the failed one; applyAdIds calls loadAd on it with
            // adListener.
            adProvider = new ZjRewardAd(activityRef.get(), false);
            applyAdIds(currentAd, sceneId);
            ErrorLogger.log("", "\u6210\u529f\u89e6\u53d1\u91cd\u8bd5");
            return true;
        }
        return false;
    }

    /**
     * Setup ad parameters (scene, platform).
     */
    public void setup(Activity activity, boolean p_jump, String p_scene_id, int platformType) {
        // Types other than 3 and 4 keep the previous provider, but adPlatform still changes, which
        // affects the ids chosen by applyAdIds.
        activityRef = new WeakReference<>(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        sceneId = p_scene_id;
        if (StringUtils2.isEmpty(p_scene_id)) {
            taskId = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_WEB);
        } else {
            taskId = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + p_scene_id);
        }
        adPlatform = platformType;
        if (platformType == 3) {
            adProvider = new ZjRewardAd(activityRef.get(), false);
        } else if (platformType == 4) {
            adProvider = new GdtRewardAd(activityRef.get(), false);
        }
    }

    /**
     * Try to use a previously preloaded ad.
     */
    private boolean tryUseCachedAd(String p_taskId) {
        if (StringUtils2.isEmpty(p_taskId)) {
            return false;
        }
        // The preloaded ad is adopted only if it exists, its id equals p_taskId, and its loaded
        // flag, read by reflection, is true. Any reflection failure leaves isLoaded null and
        // returns false.
        BaseRewardAd cached = AdSdkManager.getInstance().getPreloadedAd();
        if (cached == null) {
            return false;
        }
        // A preloaded ad that was already used once is discarded when this bean offers no id to
        // preload next.
        if (StringUtils2.isEmpty(this.preAdId) && hasPreloadedAd) {
            AdSdkManager.getInstance().releasePreloadedAd();
            return false;
        }
        if (!p_taskId.equals(cached.getAdId())) {
            return false;
        }
        Boolean isLoaded = null;
        try {
            Field field = BaseRewardAd.class.getDeclaredField(
                    "");
            field.setAccessible(true);
            isLoaded = (Boolean) field.get(cached);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLoaded != null && isLoaded) {
            this.adProvider = cached;
            // Static and never reset in this class, so later instances see that a preloaded ad has
            // been used.
            hasPreloadedAd = true;
            return true;
        }
        return false;
    }

    /**
     * Main entry: loads ad for the given scene and optionally shows loading dialog.
     */
    public void loadAd(final String scene, String url) {
        if (!AdConfig.isEnabled()) {
            // Ad config disabled
            return;
        }
        // The flag is static: while any instance is loading, this call returns without doing
        // anything. It is set before the async task so that two quick calls cannot both start one.
        if (isLoadingAd) {
            Logger.log(TAG, "=================isCheckLoadingAd");
            return;
        }
        isLoadingAd = true;

        if (StringUtils2.isEmpty(scene)) {
            taskId = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_WEB);
        } else {
            taskId = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + scene);
        }

        // Fetches the ad bean for this scene and platform. On success it becomes currentAd and
        // drives applyAdIds; on failure the flag is cleared and the server message is shown.
        new AdVideoAsyncTask(scene, adPlatform, new AsyncCallback<AdVideoBean>() {
            @Override
            public void dobeforeAscTask() {
                // no-op
            }

            @Override
            public void onSuccess(AdVideoBean data) {
                currentAd = data;
                applyAdIds(data, scene);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                isLoadingAd = false;
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                dismissLoading();
                ToastUtil.show(AppConfig.context, errorItem.getMessage(), R.drawable.ms_sdk_ms_success_2_icon);
            }
        }).executeTask(new String[0]);

        // Only url "1" shows the dialog; onRewardedAdShow or a failure path dismisses it.
        if ("1".equals(url) && activityRef != null && activityRef.get() != null) {
            showLoading(activityRef.get());
        }
    }

    /**
     * Applies ad IDs from the loaded ad bean and initiates the ad provider.
     */
    private void applyAdIds(AdVideoBean data, String scene) {
        // Type 3 uses the zj ids, type 4 the gdt ids, and anything else the plain ids. The chosen
        // id is saved under the scene key, so the next constructor for scene "12" finds it through
        // getAdId("AD_TASK_SCENES_12").
        if (currentAd != null) {
            String pt = String.valueOf(adPlatform);
            if ("3".equals(pt)) {
                AdConfig.saveAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + scene,
                        currentAd.zj_ad_id);
                taskId = data.zj_ad_id;
                preAdId = currentAd.zj_pre_ad_id;
            } else if ("4".equals(pt)) {
                AdConfig.saveAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + scene,
                        currentAd.gdt_ad_id);
                taskId = data.gdt_ad_id;
                preAdId = currentAd.gdt_pre_ad_id;
            } else {
                AdConfig.saveAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + scene,
                        currentAd.ad_id);
                taskId = data.ad_id;
                preAdId = currentAd.pre_ad_id;
            }
            PermissionJumpHelper.getInstance().handleTrigger(currentAd.trigger);
        }

        // Loading needs a live activity. With preloading on, a matching preloaded ad replaces the
        // provider before loadAd is called on it.
        if (activityRef != null && activityRef.get() != null) {
            AdConfig.rewardShown = false;
            String userID = CommonUtil.formatUserId(UserManager.getInstance().getUserId());
            if (AdConfig.isPreloadEnabled()) {
                isAdReady = tryUseCachedAd(taskId);
            }
            if (adProvider != null) {
                adProvider.loadAd(userID, taskId, adListener);
                return;
            }
        }
        // Reached when there is no activity or no provider; clearing the flag keeps later loadAd
        // calls from being blocked.
        isLoadingAd = false;
    }

    /**
     * Releases the ad provider when a preloaded ad is in use.
     */
    public boolean releaseIfReady() {
        // Returns false, doing nothing, unless preloading is on and this instance adopted the
        // preloaded ad. If the provider is still the SDK's preloaded ad, the SDK releases it;
        // otherwise the provider releases itself. Both paths reset the flags and return true.
        if (!AdConfig.isPreloadEnabled()) {
            return false;
        }
        if (adProvider == null || !isAdReady) {
            return false;
        }
        if (adProvider == AdSdkManager.getInstance().getPreloadedAd()) {
            AdSdkManager.getInstance().releasePreloadedAd();
            isLoadingAd = false;
            AdConfig.rewardShown = false;
            adListener = null;
            return true;
        }
        if (adProvider != null) {
            adProvider.onRelease();
        }
        isLoadingAd = false;
        AdConfig.rewardShown = false;
        adListener = null;
        return true;
    }

    /**
     * Shows the loading dialog on the given activity.
     */
    private void showLoading(Activity act) {
        try {
            // A destroyed activity cannot host a dialog, so nothing is shown; any earlier dialog
            // is closed so only one stays tracked.
            if (AppUtils.isActivityDestroyed(act)) {
                return;
            }
            dismissLoading();
            loadingDialog = new CustomizecLoadingProgress(act);
            loadingDialog.initView();
            loadingDialog.showProgress();
        } catch (Exception e) {

        }
    }

    public static boolean isAdEnabled() {
        return AdConfig.isEnabled();
    }

    public static boolean isAdInitialized() {
        return AdSdkManager.getInstance().isInitialized();
    }

    /**
     * Goes through initAds, so the stored preference type decides the platform, not the caller.
     */
    public static void initPangolin(Context context, AdInitCallback listener) {
        AdConfig.initAds(context, listener);
    }
}
