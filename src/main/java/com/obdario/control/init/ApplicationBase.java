/*
 * Boots the app process and holds global state for the rest of the app. onCreate sets the static
 * instance and contexts, configures the IM client, checks which process is running, then sets up
 * module services, screen metrics, background cache cleanup, the call service, image loading and
 * lifecycle listeners. Third-party SDKs and broadcast receivers are deferred to
 * initThirdPartySdks, which runs only once the agreement flag is set. Static getters load per-user
 * config beans, the current user and the location from preferences or caches on first use and keep
 * them in static fields, and many getters are aliases for one loader. Sending a gift by id runs an
 * asynchronous fetch whose result comes back through onTaskResult.
 */
package com.obdario.control.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import app.channel.reader.ChannelReader;
import app.module.core.init.ModuleInitializer;

import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.android.sdk.text.TextChecker;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.FileLogger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.service.ServiceRegist;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.alexbbb.uploadservice.UploadService;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.request.target.ViewTarget;
import com.geetest.onelogin.OneLoginHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.common.ActivityMgr;
import com.obdario.R;
import com.obdario.storage.cache.AccostGiftCache;
import com.obdario.account.dao.GenderStore;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.constants.ChannelConfig;
import com.obdario.base.dao.CacheDao;
import com.obdario.base.db.UserSetDao;
import com.obdario.network.api.ApiModels;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.base.report.ActivityReporter;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.FetchStringTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.ChatInterceptor;
import com.obdario.common.AppStateManager;
import com.obdario.common.GsonHolder;
import com.obdario.common.asynctask.FirstInitTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.service.GetRtpListIntentService;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PathConfig;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.device.DeviceIdUtil;
import com.obdario.control.reciver.AppReceiver;
import com.obdario.control.tools.AppInfo;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtils;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.matching.task.ExitMatchTask;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.model.entity.UserSet;
import com.obdario.model.receiver.AppCommonReceiver;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.service.IICallService;
import com.obdario.pushlib.PushRegister;
import com.obdario.pushlib.RomDetector;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.DisplayConfig;
import com.obdario.view.globalmessage.GlobalMessageManager;
import com.obdario.web.WebHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.weihua.contants.Constants;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Extends the multidex application, so classes outside the primary dex can load before onCreate
 * runs; also serves as the ChatEventCallback that FetchStringTask reports to.
 */
public class ApplicationBase extends MultiDexApplication implements ChatEventCallback {

    private static final String TAG = "ApplicationBase";

    /**
     * Server config parsed from the current user's cached JSON; null means not loaded yet, and
     * getAfterBean replaces null with an empty bean.
     */
    private static AfterBean                    afterBean    = null;
    public static  String                       packageName;// 应用包名
    public static  HashMap<String, String>      cacheMap;
    public static  boolean                      agreementShown = false;
    public static  ArrayList<Privacy>           privacyList  = null;
    public static  XGTHMLAnimEntity             xgthmlAnimEntity= null;
    /**
     * Same lazy pattern as afterBean: loaded from the per-user cache on first get, or replaced by
     * an empty MsgListCfg.
     */
    private static MsgListCfg                   msgListCfg   = null;
    /**
     * Per-user settings row, queried once by getUserSet and then reused.
     */
    private static UserSet                      userSet      = null;
    public static final int TYPE_DEFAULT = 1;
    public final static int MAX_RETRY_COUNT = 8;
    public static LiveConfig liveConfig = null; //直播配置项
    /**
     * Assigned first in onCreate; the static helpers that pass or dereference it (getUserInfo,
     * initSdk, reloadUserData, isCurrentUser) throw if called before that.
     */
    public static ApplicationBase instance;
    /**
     * All three names point to the same Application object, set together in onCreate.
     */
    public static Context appContext, context, ctx;
    public static SharedPreferences defaultPreferences;
    public static SharedPreferences sharedPreferences, userPreferences; // both the same preferences as defaultPreferences
    public static boolean isForeground = true, isAppForeground = true, isInBackground = false; // set by the screens
    public static boolean useCustomToast = false;     // chat screens: ToastManager instead of a system toast
    public static boolean isAlipayVerifying = false;  // an Alipay identity check is under way
    public static boolean isMainTabRunning = false, isMainTabVisible = false;
    public static int mainTabHeight = 0;              // height of the main tab bar, measured by MainTabActivity
    public static int screenWidth        = 0; // 屏幕宽度
    public static int screenHeight        = 0; // 屏幕高度
    public static int activityFullHeight = 0; // 屏幕高度减去状态栏高度
    public static boolean isCallActive = false;
    public static boolean isChatOpen = false;
    public static boolean isVideoCallEnabled = false;
    public static boolean isNotificationEnabled = false;
    public static boolean isLocationReady = false;
    public static boolean isLiveOpen = false;
    public static boolean isPrivacyAccepted = true;
    public static boolean isCacheEnabled = false;
    public static boolean isPushEnabled = false;
    public static String sessionToken="";
    public static boolean isTabletDevice = false;       // 设备类型是否为平板
    public static boolean isAppInBackground = false;
    public static ConcernedDPInfoBean concernedDpInfo = new ConcernedDPInfoBean();
    public static ConcernedDPInfoBean blogNewInfo = concernedDpInfo; // the same bean, under the name the tab badges use
    public static String city = ""; // city of the user's location, for the nearby requests
    public static boolean               mainProcessReady = false;
    public static boolean               isWifiConnected = false;
    /**
     * Set after the background cleanup thread starts in onCreate, so the measured init time
     * excludes everything before that point.
     */
    public static long                  appStartTime = 0;           // 初始化计时起点
    public static long                  initDuration = 0;           // 初始化耗时
    public static long                  pageCreateTime = 0;
    public static boolean               isMatchingActive = false;
    public static boolean               isVipMode = false;
    public static String                sendChatMessageHeader="";    // 发布聊天信息，是否带Header

    /**
     * Starts non-null, so getUserLoginInfo's reload branch runs only after some caller sets this
     * to null.
     */
    public static UserLoginInfo userLoginInfo           = new UserLoginInfo();
    /**
     * Stays null until getUserInfo or getUserLoginInfo fills it from the login store.
     */
    public static UserInfo      userInfo                = null;
    public static float            density                 = 0.0F;
    public static final Double ZERO_DOUBLE             = 0.0D;
    public static Double longitude;
    public static Double latitude;
    public static       String           locationAddress   = "";
    static {
        RensaVioRefreshView.initGlobalConfig();

        // Both coordinates start at the shared zero value, which makes getLocation fall back to
        // the coordinates stored in preferences.
        longitude=latitude=ZERO_DOUBLE;
    }

    /**
     * getLocation resets this to "0" and sets it to "1" when at least one coordinate was reloaded
     * from preferences.
     */
    public static String  locationStatus="0";
    /**
     * Created lazily by initServices and reused after that.
     */
    private        ServiceRegist    serviceRegist;
    AppReceiver             mediaReceiver                           = null;                    // 监听接收广播
    AppReceiver             screenReceiver                          = null;
    AppCommonReceiver commonReceiver = null;

    public Bitmap callBgBitmap = null;//通话默认背景图
    /**
     * Copies the debug flag into the call library's logging constants: in debug, file logging is
     * on at level 4; otherwise file logging is off at level 0. AppEnv.init must run first, as it
     * does in onCreate.
     */
    private void applyDebugLogConfig() {
        if (AppEnv.debug) {
            Constants.openPjFileDebug = AppEnv.debug;
            Constants.PjlogLevel = 4;
        } else {
            Constants.openPjFileDebug = false;
            Constants.PjlogLevel = 0;
        }
    }

    /**
     * Guards registerReceivers; initThirdPartySdks can run several times (onCreate, initSdk,
     * reloadUserData), and without the guard each run would register another receiver, so each
     * broadcast would be handled more than once.
     */
    private boolean receiversRegistered = false;

    /**
     * 注册应用广播接收器（只注册一次）
     */
    private void registerReceivers() {
        if (receiversRegistered) return;
        // The flag is set before any registration, so if one registerReceiver call throws, a later
        // call does not retry the remaining ones.
        receiversRegistered = true;

        registerCommonReceiver();

        mediaReceiver = new AppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The highest priority puts this receiver first among ordered-broadcast receivers for
        // these actions.
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_NOFS);
        // Once data schemes are added, an intent matches only if its data URI uses one of them:
        // media events carry file: URIs and package-added events carry package: URIs.
        intentFilter.addDataScheme("file");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        registerReceiver(mediaReceiver, intentFilter);

        screenReceiver = new AppReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenFilter.addAction(BroadcastActions.ACTION_APP_SCREEN);
        registerReceiver(screenReceiver, screenFilter);

        // networkReceiver is built in a field initializer, so it exists before this runs.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * IM counts as active when the stored IM type is not "0" or when either the receive flag or
     * the send flag is true. Example: type "0" with both flags false gives false; type "2" gives
     * true whatever the flags are.
     */
    private boolean isImActive() {
        // IM 类型不是默认值，或开启了云信接收/发送时启用 IM
        String imType = PreferenceHelper.getInstance().getString("im_KEY_IM_TYPE_CURRENT", "0");
        boolean yxCallEnabled = PreferenceHelper.getInstance().getBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false) || PreferenceHelper.getInstance().getBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
        boolean isImTypeOpen = !"0".equals(imType);
        return isImTypeOpen || yxCallEnabled;
    }

    /**
     * Configures the crash-report SDK with channel, version, ANR capture and a 10-second report
     * delay, then tags reports with the user and device. Any exception is logged and swallowed, so
     * startup continues without crash reporting.
     */
    private void initCrashReport() {
         try {
             Context applicationContext = getApplicationContext();

             CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
             strategy.setAppChannel(ChannelConfig.channel);    //设置渠道
             strategy.setEnableCatchAnrTrace(true);
             strategy.setAppReportDelay(10000);               //设置SDK处理延时，毫秒
             strategy.setAppVersion(AppInfo.getVersion() + "");

             // 自定义错误处理，必须在init之前设置
             strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                 @Override
                 public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                            String errorMessage, String errorStack) {
                     LinkedHashMap<String, String> map = new LinkedHashMap<>();
                     if ("android.app.RemoteServiceException".equals(errorType) && TextChecker.isNotEmpty(errorMessage) && errorMessage.contains("Context.startForegroundService")) {
                         // Milliseconds since appStartTime; for example, a crash 3000 ms after
                         // that point records "3000".
                         map.put("time",String.valueOf(System.currentTimeMillis()-appStartTime));
                         map.put("application", String.valueOf(initDuration));  //应用初始化时间
                         map.put("appPageCreateTime", String.valueOf(pageCreateTime));
                     }

                     return map;
                 }
             });
             // Both branches pass the same app id and strategy; only the debug flag differs, and
             // it is false outside debug builds.
             if (AppEnv.debug) {
                 CrashReport.initCrashReport(applicationContext, "", AppEnv.debug,strategy); //注册时申请的APPID
             }else{
                 CrashReport.initCrashReport(applicationContext, "", false,strategy);
             }
             CrashReport.putUserData(applicationContext, "UserDivice", DeviceIdUtil.getDeviceId());
             CrashReport.putUserData(applicationContext, "", AvSignalManager.getInstance().getStateInfo());
             SharePreferenceHelp spHelp = SharePreferenceHelp.getInstance(applicationContext);
             // Uses the stored user id when it is present and not blank; otherwise the device id
             // serves as the user id.
             if (spHelp != null && !StringUtil.isBlank(spHelp.getStringValue("userid"))){
                 CrashReport.setUserId(spHelp.getStringValue("userid"));
             }else{
                 AppLogs.debug("Ryan", DeviceIdUtil.getDeviceId());
                 CrashReport.setUserId(DeviceIdUtil.getDeviceId());
             }
             CrashReport.setDeviceId(this, DeviceIdUtil.getDeviceId());
             CrashReport.setDeviceModel(this, Build.MODEL);
         } catch (Exception e) {
             AppLogs.debugMessage("===set-Exception-UserID====e=" + e.getMessage());
         }
    }

    /**
     * 应用后台回调
     */
    private void releaseChatSession() {
        NotifyUtil.onBackground();
    }

    /**
     * 应用前台回调
     */
    private void onAppForeground() {
        // On return to the foreground, refreshes the chat interceptor and schedules the
        // missed-call cleanup before the permission check and the notification callback.
        ChatInterceptor.getInstance().refresh();
        AVChatManager.getInstance().scheduleMissedCallCleanup();

        // The permission recheck runs only when a user is logged in and a permission jump is
        // pending.
        if (TextChecker.isNotEmpty(UserManager.getInstance().getUserId()) && PermissionJumpHelper.getInstance().isPending()) {
            PermissionJumpHelper.getInstance().check(this, "change");
        }
        NotifyUtil.onForeground();
    }

    /**
     * Starts FirstInitTask unless the first-init preference flag is already true.
     */
    private static void requestInitialData() {
        if (PreferenceHelper.getInstance().getBoolean("common_KEY_IS_FIRST_INIT", false)) return;
        new FirstInitTask(null).start(new Void[0]);
    }

    /**
     * 禁用 Android 9.0+ 系统限制非官方 SDK 接口的监测
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> packageClass = Class
                    .forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = packageClass
                    .getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached JSON only when nothing is loaded and a user id exists. Malformed JSON is
     * ignored, and the finally block stores an empty bean when nothing was parsed. Once a default
     * bean is stored, later calls return it without rereading the cache, even after login, until
     * setAfterBean replaces it.
     */
    public static AfterBean getAfterBean() {
        try {
            if (afterBean == null && TextChecker.isNotEmpty(UserManager.getInstance().getUserId())) {
                String afterBeanValue = AccostGiftCache.forUser(UserManager.getInstance().getUserId()).getAfterJson();
                if (!TextUtils.isEmpty(afterBeanValue)) {
                    Gson gson = new Gson();
                    afterBean = gson.fromJson(afterBeanValue, AfterBean.class);
                }
            }
        } catch (JsonSyntaxException e) {
        } finally {
            if (afterBean == null) {
                afterBean = new AfterBean();
            }
        }

        return afterBean;
    }

    /**
     * The preference key is the fixed prefix plus the user id, so each user has their own stored
     * config. Returns null when nothing is stored; a null result is not cached, so the next call
     * reads preferences again.
     */
    public static LiveConfig getLiveConfig() {
        if (liveConfig == null) {
            String jsonStr = PreferenceHelper.getInstance().getString("live_KEY_LIVE_CONFIG" + UserManager.getInstance().getUserId(), "");
            if (TextChecker.isNotEmpty(jsonStr)) {
                liveConfig = (new GsonParse()).fromJson(jsonStr, LiveConfig.class);
            }
        }

        return liveConfig;
    }

    public static LiveConfig getVideoConfig() {
        return getLiveConfig();
    }

    /**
     * Each coordinate falls back to its stored preference on its own while it still holds the
     * initial zero value. The stored default is "0.00", and text that does not parse gives zero.
     * Example: in-memory latitude zero with stored "31.2" yields latitude 31.2 and locationStatus
     * "1".
     */
    public static Double[] getLocation() {
        locationStatus="0";
        if(latitude.doubleValue()==Double.MIN_VALUE|| (latitude+"").equals("")|| latitude ==ZERO_DOUBLE){
            String lat= PreferenceHelper.getInstance().getString("common_key_latitude", "0.00");
            try{
                latitude = Double.valueOf(lat);
                locationStatus="1";
            }catch (NumberFormatException e){
                latitude = ZERO_DOUBLE;
            }
        }
        if(longitude.doubleValue()==Double.MIN_VALUE|| (longitude+"").equals("")|| longitude ==ZERO_DOUBLE){
            String lon= PreferenceHelper.getInstance().getString("common_key_longitude", "0.00");
            try{
                longitude = Double.valueOf(lon);
                locationStatus="1";
            }catch (NumberFormatException e){
                longitude = ZERO_DOUBLE;
            }
        }
        Double[] l = new Double[]{latitude, longitude};
        // Every call can trigger an activity report when location reporting is enabled, not only
        // calls that reloaded a coordinate.
        if(CommonUtils.isLocationReportEnabled()) {
            ActivityReporter.report();
        }
        return l;
    }

    /**
     * Unlike getAfterBean, a parse exception is not caught here and reaches the caller. When there
     * is no user or no stored JSON, an empty MsgListCfg is cached and returned.
     */
    public static MsgListCfg getMsgListCfg() {
        if (msgListCfg == null && TextChecker.isNotEmpty(UserManager.getInstance().getUserId())) {
            String msgListCfgValue = AccostGiftCache.forUser(UserManager.getInstance().getUserId()).getMsgListCfgJson();
            if (!TextUtils.isEmpty(msgListCfgValue)) {
                msgListCfg = (new GsonParse()).fromJson(msgListCfgValue, MsgListCfg.class);
            }
        }
        if (msgListCfg == null) {
            msgListCfg = new MsgListCfg();
        }

        return msgListCfg;
    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        String channel = ChannelReader.getChannel(this, "");
        UMConfigure.init(this, "", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        ChannelConfig.channel = channel;
    }

    /**
     * The preference is read only while the cached string is empty, with "0" as the default; only
     * "1" returns true.
     */
    public static boolean isSendChatMessageHeader() {
        if (TextChecker.isEmpty(sendChatMessageHeader)) {
            sendChatMessageHeader = PreferenceHelper.getInstance().getString("KEY_SEND_CHAT_MESSAGE_HEADER", "0");
        }


        if ("1".equals(sendChatMessageHeader)) {
            return true;
        }else {
            return false;
        }
    }


    public static String getSpecialAppTag() {
        String packageName = AppInfo.getAppPackageName();
        if ("com.mianmian.liao".equals(packageName)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns "" when there is no cached user, no family, or a blank room id; reads the static
     * field directly instead of loading the user.
     */
    public static String getFamilyMessageRoomId() {
        if (userInfo != null && userInfo.getFamily() != null && StringUtil.isNotBlank(userInfo.getFamily().getMessageroomid())) {
            return userInfo.getFamily().getMessageroomid();
        } else {
            return "";
        }
    }


    /**
     * 应用图片压缩尺寸
     */
    public static int getImageMaxSize() {
        int minSide = DisplayConfig.screenWidth > DisplayConfig.screenHeight ? DisplayConfig.screenHeight : DisplayConfig.screenWidth;
        int maxImageSize = 960;
        if (minSide <= 640) {
            maxImageSize = 640;
        } else if (minSide <= 960) {
            maxImageSize = minSide;
        }

        return maxImageSize;
    }

    /**
     * Returns the cached user. Otherwise, when a user id is stored, it reloads the login info
     * (overwriting userLoginInfo, possibly with null) and the cached profile. Never returns null:
     * an empty UserInfo is stored as a fallback, and later calls return that placeholder without
     * rereading.
     */
    public static UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        if (!SharePreferenceHelp.getInstance(instance).getStringValue("userid").equals("")) {
            userLoginInfo = new GenderStore().getLoginInfo();
            if (userLoginInfo != null) {
                userInfo = new UserInfoCache().getUserInfo(userLoginInfo.getUserid());
            }
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * Alias of getUserInfo; returns the same cached object.
     */
    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserLoginInfo getLoginUser() {
        return getUserLoginInfo();
    }

    public static AfterBean getAppConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfig() {
        return getAfterBean();
    }

    // Other names callers use for the members above.
    public static AfterBean getAppSetting() {
        return getAfterBean();
    }

    public static AfterBean getAppSettings() {
        return getAfterBean();
    }

    public static AfterBean getServerSettings() {
        return getAfterBean();
    }

    public static AfterBean getSettings() {
        return getAfterBean();
    }

    public static UserSet getFamilySetting() {
        return getUserSet();
    }

    public static UserSet getUserSettings() {
        return getUserSet();
    }

    public static UserInfo getMyUserInfo() {
        return getUserInfo();
    }

    public static UserLoginInfo getLoginInfo() {
        return getUserLoginInfo();
    }

    public static Double[] getLatLng() {
        return getLocation();
    }

    public static int getCropSize() {
        return getImageMaxSize();
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getFamilyRoomId() {
        return getFamilyMessageRoomId();
    }

    /** The id of the current user's family, or "" when the user has none. */
    public static String getFamilyId() {
        UserInfo user = getUserInfo();
        if (user != null && user.getFamily() != null && StringUtil.isNotBlank(user.getFamily().getId())) {
            return user.getFamily().getId();
        }
        return "";
    }

    /** What the app does once the user accepts the agreement (as the login guide page does). */
    public static void initSdk() {
        // Depends on instance, so it works only after onCreate has run.
        initWeihuaSdk();
        instance.initThirdPartySdks();
    }

    /**
     * Unlike getUserInfo, the empty fallback is not cached: each miss returns a new UserLoginInfo
     * and leaves the static field null.
     */
    public static UserLoginInfo getUserLoginInfo() {
        if (userLoginInfo != null) {
            return userLoginInfo;
        }
        if (!"".equals(SharePreferenceHelp.getInstance(instance).getStringValue("userid"))) {
            userLoginInfo = new GenderStore().getLoginInfo();
            if (userLoginInfo != null) {
                userInfo = new UserInfoCache().getUserInfo(userLoginInfo.getUserid());
                return userLoginInfo;
            }
        }
        return new UserLoginInfo();
    }

    /**
     * 获取当前用户的个人设置
     */
    public static UserSet getUserSet() {
        if (userSet == null) {
            userSet = UserSetDao.query(getUserInfo().getUserid());
        }

        if (userSet == null) {
            userSet = new UserSet();
        }
        return userSet;
    }

    /**
     * 重新加载用户数据
     */
    public static void reloadUserData() {
        initWeihuaSdk();
        AvSignalManager.getInstance().start();
        instance.initThirdPartySdks();
        GenderStore.clearCache();
        GenderStore.reloadCache();
        CommonUtils.clearUserCache();
        PushRegister.getInstance().register(instance);
        if (WebHelper.hasInstance()) {
            WebHelper.reset();
        }
    }

    private void initChatLocalData() {
        // Nothing is created below API 24. The third chat channel is created only on the two
        // brands checked, with importance 1 instead of 4.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotifyUtil.createChannel(this, "chat_0x1", "", 4);
            NotifyUtil.createChannel(this, "chat_0x7", "", 4);

            if (NotifyUtil.isHuawei())
                NotifyUtil.createChannel(this, "chat_0x9", "", 1);
            else if (NotifyUtil.isVivo())
                NotifyUtil.createChannel(this, "chat_0x9", "", 1);
            // Existing channels are reset first, then recreated in a group named after the channel
            // version, so a version change yields a fresh set.
            if(NotifyUtil.supportsLocalChannels()){
                NotifyUtil.resetChannels(this);
                String brand="";
                boolean isVivo=NotifyUtil.isVivo();
                String versionCode=NotifyUtil.getChannelVersion()+"";
                NotifyUtil.createChannelInGroup(this, "chat_local_0x1",versionCode,brand, 4);
                NotifyUtil.createChannelInGroup(this, "chat_local_0x2", versionCode ,isVivo?"":brand, 4);
                NotifyUtil.createChannelInGroup(this, "chat_local_0x3", versionCode ,isVivo?"":brand, 4);
                NotifyUtil.createChannelInGroup(this, "chat_local_0x4", versionCode,!isVivo?"":brand, 4);
            }
        }
    }

    /**
     * Builds the service registry once, then sets the SDK cache path before any module init, so
     * modules see it. The five modules are initialized by path in the listed order.
     */
    private void initServices(){
        if(serviceRegist==null){
            serviceRegist=new ServiceRegist(this);
        }
        SdkConfig.cachePath= PathConfig.rootPath + "/";
        serviceRegist.getService("/common/CommonModuleImple").init(this);
        serviceRegist.getService("/commondata/DataModuleServiceImp").init(this);
        serviceRegist.getService("/match/MatchModuleImple").init(this);
        serviceRegist.getService("/app/ObdarioModuleServiceImple").init(this);
        serviceRegist.getService("/im/IMModuleServiceImpl").init(this);
        Logger.log(TAG, "", "所有模块初始化完成");
    }



    /**
     * Depends on instance, so it must run after onCreate has assigned it; the app id and key come
     * from ApiModels.
     */
    public static void initWeihuaSdk(){
        //初始化微互配置
        WeihuaInterface.init(instance, ApiModels.getWeihuaAppId(), ApiModels.getWeihuaAppKey());
        AppConfig.putBoolean("",false);
    }


    /**
     * Starts the call SDK only when the agreement preference is true; otherwise this only logs.
     */
    public void initAfterAgreement(){

        AppLogs.info("");

        //用户已同意协议时初始化微互
        if (AppConfig.getBoolean("agreement_dialog_show", false)) {
            initWeihuaSdk();
        }
    }

    /**
     * Prefers the in-memory token and falls back to the stored one. Returns null when IM is
     * inactive or when the uid or token is empty, and the IM client is then configured without
     * login credentials. A recovered token is written back to UserManager.
     */
    private LoginInfo buildLoginInfo() {
        SdkConfig.debug=AppEnv.debug;
        String uid =UserManager.getInstance().getUserId();
        String token=UserManager.getInstance().getToken();
        if(TextChecker.isEmpty(token)) {
            token=PreferenceHelper.getInstance().getValue("token");
        }
        boolean isImActive=isImActive();
        if(!isImActive) {
            return null;
        }

        if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(token)){
            UserManager.getInstance().setToken(token);
            return new LoginInfo(uid, token);
        }else {
            return null;
        }
    }




    @Override
    protected void attachBaseContext(Context base) {
        // The multidex parent installs secondary dex files here, so the super call must stay
        // first.
        super.attachBaseContext(base);
    }

    /**
     * Each call creates and registers a new receiver and overwrites the field, so only the latest
     * one is unregistered in onTerminate; the registerReceivers guard keeps this to one call per
     * process.
     */
    public void registerCommonReceiver() {
        commonReceiver = new AppCommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_1);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_2);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_6);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_5);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_9);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_8);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_7);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_3);
        intentFilter.addAction(BroadcastActions.ACTION_COMMON_4);
        registerReceiver(commonReceiver, intentFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because later steps and static helpers reach the app through
        // instance.
        instance = this;
        appContext = context = ctx = this;
        SdkConfig.application=this;
        ModuleInitializer.init(this);
        packageName = getPackageName(); //取得包名
        // AppEnv must be initialized before applyDebugLogConfig and the debug flags below read
        // AppEnv.debug.
        AppEnv.init(this);
        applyDebugLogConfig();
         UserManager.debugMode = AppEnv.debug;
        Logger.setLogHandler(new FileLogger());
         // Runs in every process, before the process check, with the credentials from
         // buildLoginInfo or none.
         NIMClient.config(this, buildLoginInfo(), AvSignalManager.getSdkOptions());
        Log.d(TAG, "onCreate");
        // 已同意协议时，只有主进程继续初始化
        boolean privacyAccepted = AppConfig.getBoolean("agreement_dialog_show", false);
        // Once the agreement is accepted, any process other than the main one, or one whose name
        // cannot be found, stops here. Before acceptance, every process runs the full setup.
        if (privacyAccepted) {
            String currProcName = getCurrentProcessName(getApplicationContext());
            if (currProcName == null || !currProcName.equals(AppInfo.getAppPackageName()))
                return;
        }

        ChannelConfig.channel = ChannelReader.getChannel(this, "");

        initServices(); // 全局服务初始化
        if (!RomDetector.isHmsDisabled()) {
            ActivityMgr.INST.init(this);
        }
        // Signalling starts only when the agreement is accepted and IM is active.
        if (privacyAccepted && isImActive())
            AvSignalManager.getInstance().start();

        AppStateManager.getInstance().init(this);
        // Adds three fixed ids to the shared secretaryID collection.
        UserConstants.secretaryID.add("8000");
        UserConstants.secretaryID.add("9000");
        UserConstants.secretaryID.add("9002");

        UploadService.NAMESPACE = "com.mianmian.liao";
        //获取全局的shareReference
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // All three preference fields reference the same default preferences object.
        sharedPreferences = userPreferences = defaultPreferences;
        initAfterAgreement();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The guard starts false, so initThirdPartySdks later in this method registers the
        // receivers.
        receiversRegistered = false; // 重置注册状态
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Example: a 1920 px screen with a 72 px status bar gives 1848.
        activityFullHeight = screenHeight - DensityUtils.getStatusBarHeight();
        AppLogs.debug("ApplicationBase", "screen_width==" + screenWidth + "==screen_height==" + screenHeight + "==statusBarheight==" + DensityUtils.getStatusBarHeight() + "==getBottomStatusHeight==" + DensityUtils.getBottomStatusHeight(this) + "==activity_full_height==" + activityFullHeight);
        // Media preparation and expired-cache cleanup run off the main thread; cleanup errors are
        // ignored so the thread finishes quietly.
        new Thread("app") {
            @Override
            public void run() {
                MediaManager.prepareMediaFiles();
                try {
                    CacheDao.clearExpired();
                } catch (Exception e) {
                }
            }
        }.start();
        // The timer starts here, so the init duration covers only the steps that follow.
        appStartTime = System.currentTimeMillis();

        boolean serviceStarted;
        // On API 26 and later the call service is started as a foreground service, which must call
        // startForeground soon after or the platform raises RemoteServiceException; the crash
        // callback adds timing fields for exactly that case. When the check fails, the receiver
        // registers itself instead.
        if (WeihuaInterface.checkIICallService()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, IICallService.class));
            } else {
                startService(new Intent(this, IICallService.class));
            }
            serviceStarted = true;
        } else {
            serviceStarted = false;
        }
        IICallReceiver.getInstance().init(this);
        if (!serviceStarted) {
            IICallReceiver.getInstance().register(this);
        }

        BlogLoginChecker.init();
        // photo posts the publish screen stored are sent when it announces them (ACTION_BLOG_EVENT)
        registerReceiver(new com.obdario.blog.task.PublishPhotoBlogTask.Receiver(), new IntentFilter(com.obdario.app.base.BroadcastConstants.ACTION_BLOG_EVENT));
        PathConfig.getInstance().init(this);
        IICallService.startFlag = 1;
        startService(new Intent(this, GetRtpListIntentService.class));
        GsonHolder.init(this);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        ToastUtils.init(this);
        // Loads the current user early so screens find it cached.
        if (userInfo == null) {
            getUserInfo();
        }

        isTabletDevice = DensityUtils.isTablet(this); // 平板设备判定

        // Decodes and blurs the call background once at startup so call screens reuse it.
        getCallBgBitmap();

        initChatLocalData();

        try {
            // Errors from the storage library setup are ignored so startup continues.
            com.alibaba.sdk.android.oss.common.e_2.h().a(false);
            AliOssHelper.getInstance().init("");
        } catch (Exception e) {
        }

        // Glide's view tag id is set here, before any image load uses a view target.
        ViewTarget.setTagId(R.id.glideCommonTag);
        // The pre-init runs before agreement; the full analytics init happens only in initUmeng,
        // through initThirdPartySdks.
        UMConfigure.preInit(this, "", ChannelReader.getChannel(this, ""));
        boolean isAgreementdialogShow = AppConfig.getBoolean("agreement_dialog_show", false);
        if (isAgreementdialogShow) {
            initThirdPartySdks();
        }
        agreementShown = isAgreementdialogShow;
        initDuration = System.currentTimeMillis() - appStartTime;
        // 应用初始化如果超过5秒，则记录
        if (initDuration > 5*1000 && agreementShown) {
            ErrorLogger.report("android.app.RemoteServiceException", "初始化时间过长:" + initDuration);
        }

        // 前后台切换及页面显示监听
        DeviceInfoUtils deviceInfoUtils = DeviceInfoUtils.getInstance();
        // The listener forwards foreground changes to onAppForeground and releaseChatSession, and
        // attaches or detaches the global message view as activities show or hide, ignoring any
        // errors.
        deviceInfoUtils.setStateListener(new DeviceInfoUtils.StateListener() {
            @Override
            public void onForegroundChanged(boolean isForeground) {
                if (isForeground) {
                    onAppForeground();
                } else {
                    releaseChatSession();
                }
            }

            @Override
            public void onActivityShown(Activity activity) {
                try {
                    GlobalMessageManager.getInstance().attach(activity);
                } catch(Exception e){ }
            }

            @Override
            public void onActivityHidden(Activity activity) {
                try {
                    GlobalMessageManager.getInstance().detach(activity);
                } catch(Exception e){ }

            }
        });
        // The same DeviceInfoUtils object receives activity lifecycle callbacks, which is how it
        // can detect the state changes above.
        registerActivityLifecycleCallbacks(deviceInfoUtils);
        registerActivityLifecycleCallbacks(NearColorManager.getInstance().lifecycleCallbacks);

        // Permission jumps start disabled.
        PermissionJumpHelper.getInstance().setEnabled(false);
    }


    @Override
    public void onTerminate() {
        Logger.debug(TAG,"应用退出，彻底关注 onTerminate");
        if (commonReceiver != null) {
            unregisterReceiver(commonReceiver);
        }

        // Leaves matching on the server when the search screen flagged that it should.
        if(BoySearchingActivity.shouldExitMatch){
            new ExitMatchTask(null).execute(new Void[0]);
        }

        // The bitmap is recycled only once; the field is then cleared so getCallBgBitmap would
        // decode it again.
        if(callBgBitmap!=null){
            if(!callBgBitmap.isRecycled()){
                callBgBitmap.recycle();
            }
            callBgBitmap=null;
        }

        super.onTerminate();
    }

    /**
     * A width or height of zero or less falls back to the screen size; for example, (0, 300)
     * becomes (screenWidth, 300).
     */
    public ImageSize getImageSize(int width, int height) {
        int mWidth = width <= 0 ? screenWidth : width;
        int mHeight = height <= 0 ? screenHeight : height;

        return new ImageSize(mWidth, mHeight);
    }

    /**
     * Stores the bean even when it is null, so the next getAfterBean call reloads it from the
     * cache. Video parameters go to the AV manager right away, while preference writes are posted
     * to the main thread. The lambda uses the argument, not the field.
     */
    public static void setAfterBean(AfterBean afterBean) {
        ApplicationBase.afterBean = afterBean;
        if (ApplicationBase.afterBean != null && ApplicationBase.afterBean.getVideoConfigData() != null) {
            AVChatManager.getInstance().setVideoParams(afterBean.getVideoConfigData().getDeimensions(), afterBean.getVideoConfigData().getFrameRate());
        }
        if (ApplicationBase.afterBean != null && ApplicationBase.afterBean.getYx_conf() != null) {
            AVChatManager.getInstance().setVideoCloudParams(afterBean.getYx_conf().getDeimensions(), afterBean.getYx_conf().getFrameRate(), afterBean.getYx_conf().getVideo_bit_rate());
        }
        new Handler(Looper.getMainLooper()).post(() -> {

            if (afterBean != null) {
                if (TextChecker.isNotEmpty(afterBean.getCharge_popup_style())) {
                    String charge_popup_style = afterBean.getCharge_popup_style();
                    PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", charge_popup_style);
                }
                if (TextChecker.isNotEmpty(afterBean.getFirst_charge_popup_style())) {
                    String first_charge_popup_style = afterBean.getFirst_charge_popup_style();
                    PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", first_charge_popup_style);
                }
                // The menu JSON is written, and the event sent, only when both the stored and the
                // new value are non-empty and differ; when no earlier value is stored, nothing is
                // written.
                if (afterBean.getMy_menu_new()!=null){
                    String oldValue = AppConfig.getString("my_menu_new", "");
                    String newValue = (new GsonParse()).toJson(afterBean.getMy_menu_new());
                    if(TextChecker.isNotEmpty(newValue) && TextChecker.isNotEmpty(oldValue) && !oldValue.equals(newValue)){
                        AppConfig.putString("my_menu_new", newValue);
                        EventBusManager.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0111"));
                    }
                }

                if (TextChecker.isNotEmpty(afterBean.getMsglist_chatroom_show()))
                    AppConfig.putString("msglist_chatroom_show", afterBean.getMsglist_chatroom_show());
            }
        });
    }

    // 初始化第三方 SDK 并注册广播接收器
    public void initThirdPartySdks() {
        // Can run more than once per process (onCreate, initSdk, reloadUserData); the SDK inits
        // repeat each time, while registerReceivers does its work only once.
        Logger.info(TAG,"deviceCollectInit");

        AVChatManager.getInstance().initAvChat(this);

        // Must come before initCrashReport, which reads the channel this sets.
        initUmeng();

        initCrashReport();
        x.Ext.init(this);
        x.Ext.setDebug(AppEnv.debug);
        SDKInitializer.initialize(this);
        OneLoginHelper.with().init(this, "");
        OneLoginHelper.with().setLogEnable(UserManager.debugMode);

        requestInitialData();
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        try {
            // Registration errors are swallowed so SDK setup finishes.
            registerReceivers();
        } catch (Exception e) {
        }
    }

    /**
     * Decodes a new bitmap on every call; nothing is cached.
     */
    public Bitmap getDefaultAvatarBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ms_common_def_header);
    }

    /**
     * Decoded and blurred with radius 5 on first use; if the blur throws, the unblurred bitmap is
     * kept. The result is cached until onTerminate recycles it.
     */
    public Bitmap getCallBgBitmap(){
        if(callBgBitmap==null){
            callBgBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ms_call_bg);
            try {
                callBgBitmap=BitmapUtils.blur(this, callBgBitmap, 5);
            }catch (Exception e){}
        }
        return callBgBitmap;
    }

    public static boolean isCurrentUser(String userId) {
        // Compares the stored user id with the argument; a null argument gives false.
        if (SharePreferenceHelp.getInstance(instance).getStringValue("userid").equals(userId))
            return true;
        else
            return false;
    }
    /**
     * Passing null clears the cache, so the next getMsgListCfg reloads it.
     */
    public static void setMsgListCfg(MsgListCfg msgListCfg) {
        ApplicationBase.msgListCfg = msgListCfg;
    }


    // 获取当前进程名
    public String getCurrentProcessName(Context context) {
        // Finds the process whose pid matches this one among the running app processes; returns
        // null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if ((info.pid) == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Each coordinate is stored on its own, and a null or Double.MIN_VALUE value leaves that
     * coordinate unchanged. Accepted values are written to preferences as text, so getLocation can
     * read them back after a restart. An empty address becomes "".
     */
    public static void saveLocation(Double latitude, Double longitude, String address) {
        AppLogs.debug("Ryan_", "latitude==" + latitude + "==longitude==" + longitude);
        if (latitude != null && latitude != Double.MIN_VALUE && !(latitude+"").equals("")) {
            ApplicationBase.latitude = latitude;
            PreferenceHelper.getInstance().putString("common_key_latitude", String.valueOf(ApplicationBase.latitude));
        }
        if (longitude != null && longitude != Double.MIN_VALUE && !(longitude+"").equals("")) {
            ApplicationBase.longitude = longitude;
            PreferenceHelper.getInstance().putString("common_key_longitude", String.valueOf(ApplicationBase.longitude));
        }
        ApplicationBase.locationAddress = TextChecker.isEmpty(address) ? "" : address;
    }

    /**
     * Collects Build fields, the serial number and network details into JSON. The app id is added
     * only when it is not blank, and a JSONException yields "{}".
     */
    @SuppressLint("NewApi")
    public static String buildDeviceInfoJson(String appId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mainboard", Build.BOARD);
            jsonObject.put("versionnumb", Build.BOOTLOADER);
            jsonObject.put("syssupper", Build.BRAND);
            jsonObject.put("cpuinstrset1", Build.CPU_ABI);
            jsonObject.put("cpuinstrset2", Build.CPU_ABI2);
            jsonObject.put("setparam", Build.DEVICE);
            jsonObject.put("dispparam", Build.DISPLAY);
            jsonObject.put("firmversion", Build.getRadioVersion());
            jsonObject.put("hardcode", Build.FINGERPRINT);
            jsonObject.put("hardname", Build.HARDWARE);
            jsonObject.put("host", Build.HOST);
            jsonObject.put("buildid", Build.ID);
            jsonObject.put("hardsupper", Build.MANUFACTURER);
            jsonObject.put("version", Build.MODEL);
            jsonObject.put("hardsn", DeviceIdUtil.getSerialNumber());
            jsonObject.put("phonesupper", Build.PRODUCT);
            jsonObject.put("buildtags", Build.TAGS);
            jsonObject.put("times", Build.TIME);
            jsonObject.put("buildtype", Build.TYPE);
            jsonObject.put("user", Build.USER);
            jsonObject.put("networkip", BlogLoginChecker.getIpAddress(instance));
            jsonObject.put("mac", BlogLoginChecker.getMacAddress());
            jsonObject.put("networktype", BlogLoginChecker.getNetworkType());
            jsonObject.put("gateway", BlogLoginChecker.getGateway(instance));

            if (!StringUtil.isBlank(appId)) {
                jsonObject.put("appid", appId);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * With a blank giftId, picks a random gift from the cached message-gift config (gender "1"
     * means male, anything else female), checks the network and starts the send service.
     * Otherwise, FetchStringTask fetches the gift and onTaskResult sends it. giftNumber must be an
     * integer string and gender non-null, or this throws.
     */
    public void sendAccostGift(String giftId, String userId, String giftNumber, String gender) {
        if (StringUtil.isBlank(giftId)) {
            List<Gift> giftList = new BlogCacheLoader().getGiftConfig("message", gender.equals("1") ? "male" : "female").getGift_list();
            // A one-item list always yields index 0.
            Gift gift = giftList.get(giftList.size() == 1 ? 0 : new Random().nextInt(giftList.size() - 1));
            if (!BlogLoginChecker.checkNetwork(true)) {
                ToastManager.getInstance().show(NewChatBaseActivity.currentChatActivity, "");
                return;
            }
            Application app = instance;
            app.startService((new Intent(app, SendGiftIntentService.class)).putExtra("gift", gift).putExtra("userId", userId).putExtra("mBlog_id", 0).putExtra("gift_number", giftNumber));
            // Remembers the last quantity sent, parsed from the same string passed to the service.
            AppConfig.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
        } else {
            new FetchStringTask(this).execute(new String[]{giftId, userId, giftNumber});
        }
    }

    @Override
    public void onTaskPrepare(int event, Map<String, Object> data) {

    }

    @Override
    public void onTaskUpdate(int event, Map<String, Object> data) {

    }

    @Override
    public void onTaskError(int event, Map<String, Object> data) {

    }

    @Override
    public void onTaskResult(int event, Map<String, Object> data) {
        if (event == 1) {
            String version = (String) data.get("result");
            if (!StringUtil.isBlank(version)) {
                JSONObject code = JsonUtils.parse(version, false);
                if (code != null && code.has("errno")) {
                    try {
                        if (code.getInt("errno") == 0) {
                            if (code.has("data")) {

                                JSONObject e = JsonUtils.getJSONObject(code, "data");
                                Gift gift = (Gift)(new Gson()).fromJson(e.toString(), (new TypeToken<Gift>() {
                                }).getType());
                                String userId = (String) data.get("userid");
                                String num = (String) data.get("num");

                                instance.startService((new Intent(instance, SendGiftIntentService.class)).putExtra("gift", gift).putExtra("userId", userId).putExtra("mBlog_id", 0).putExtra("gift_number", num));
                                AppConfig.putInt("last_sended_gift_number", Integer.parseInt(num));
                            }
                        }
                    } catch (JSONException ignored) {
                        ;
                    }
                }
            }
        }

    }

    /**
     * Reacts only when connectivity is back: it notifies the call SDK, rebroadcasts an app network
     * action and posts an IM event with true. Disconnections produce nothing.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.debug("Ryan", "netChange");
            if (BlogLoginChecker.isNetworkConnected()) {
                WeihuaInterface.netChange();
                context.sendBroadcast(new Intent(BroadcastActions.ACTION_NETWORK_CHANGED));

                EventBusManager.getInstance().sendEvent(new EventMessage<Boolean>("im_EVENT_CODE_CHAT_004", true));
            }
        }
    };
}
