package com.obdario.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.AppStateManager;
import com.obdario.common.call.CallManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.pay.alipay.util.PayResult;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shared helpers of the screens: who the signed-in user is, whether a call is going on, youth (teen) mode and the
 * checks that follow from it, opening pages through the app's links, recharge and report prompts, nobility badges,
 * refresh intervals and a few small text and bitmap helpers.
 *
 * Pages are opened through the app's link router (com.obdario.common.action.DeepLinkHandler#handleUrl), looked up
 * by name so that these helpers do not depend on every screen the router knows.
 */
public final class CommonUtils {

    // ---- links the helpers open (handled by the app's link router) ----
    public static final String LINK_RECHARGE = "obdario://mycredit";
    public static final String LINK_SET_MOBILE = "obdario://set_mobile";
    public static final String LINK_MY_RING = "obdario://myring";
    public static final String LINK_CAR_LIST = "obdario://car_list";
    public static final String LINK_BATCH_ACCOST = "obdario://batch_accost";
    public static final String LINK_YOUTH_MODE = "obdario://youth_model";

    // ---- preference keys ----
    public static final String KEY_YOUTH_MODE = "common_key_youth_mode_";
    public static final String KEY_LAST_LOGIN_TIME = "common_key_last_login_time";
    public static final String KEY_LOGIN_PAGE_SHOWN = "common_key_login_page_shown";
    public static final String KEY_DEVICE_ID = "common_key_device_id";
    public static final String KEY_ACCOST_INFO = "common_key_accost_info_";
    public static final String KEY_PAGE_NOTICE = "common_key_page_notice_";
    public static final String KEY_FIRST_PLAY_TIP = "common_key_first_play_tip";
    public static final String KEY_REMARK_SCENES = "common_key_remark_scenes";
    public static final String KEY_CUSTOM_ALBUM = "common_key_custom_album";
    public static final String KEY_LOCATION_REPORT = "common_key_location_report";
    public static final String KEY_MATCH_BACK_FINISH = "common_key_match_back_finish";
    public static final String KEY_ME_REFRESH_SECONDS = "common_key_me_refresh_seconds";
    public static final String KEY_LIST_REFRESH_SECONDS = "common_key_list_refresh_seconds";
    public static final String KEY_CARD_REFRESH_SECONDS = "common_key_card_refresh_seconds";
    public static final String KEY_NOBILITY_ICON = "common_key_nobility_icon_";
    public static final String KEY_NOBILITY_COLOR = "common_key_nobility_color_";

    /** Phone numbers are 11 digits. */
    public static final int MOBILE_MAX_LENGTH = 11;
    /** System accounts (service, notices) have short ids; real users' ids are longer. */
    public static final int SYSTEM_USER_ID_MAX_LENGTH = 5;
    /** Bitmaps shown full screen are scaled down so that their longer side is at most this. */
    public static final int MAX_BITMAP_SIDE = 1280;

    private static final long DEFAULT_ME_REFRESH_SECONDS = 5;
    private static final long DEFAULT_LIST_REFRESH_SECONDS = 300;
    private static final long DEFAULT_CARD_REFRESH_SECONDS = 600;

    private static final String[] NOBILITY_NAMES = {"", "骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "国王"};
    private static final String[] NOBILITY_COLORS = {"", "#7FB0E0", "#6FC28A", "#4FA3F7", "#A66CF2", "#F27C5C",
            "#F2B13C", "#F25C8E"};

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static String currentPage = "";
    private static String lastUserPageId = "";
    private static volatile int screenWidth;
    private static volatile int screenHeight;

    private CommonUtils() {
    }

    private static Context appContext() {
        return AppStateManager.getInstance().getContext();
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance();
    }

    private static String uid() {
        return UserManager.getInstance().getUserId();
    }

    // ------------------------------------------------------------------ users

    /** The id is the signed-in user's own. */
    public static boolean isCurrentUser(String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(uid());
    }

    /** A real user id: numeric and above zero. */
    public static boolean isUserValid(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            return Long.parseLong(userId.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The user hid the item (id) from others: an entry of the user's invisible list with that id and status "1"
     * (the first matching entry decides), or the id itself listed.
     */
    public static boolean isInvisible(UserInfo userInfo, String id) {
        if (userInfo == null || id == null || userInfo.getInvisible_list() == null) {
            return false;
        }
        for (Object entry : userInfo.getInvisible_list()) {
            if (entry instanceof Privacy) {
                Privacy privacy = (Privacy) entry;
                if (id.equals(privacy.getId())) {
                    return "1".equals(privacy.getStatus());
                }
            } else if (entry != null && id.equals(String.valueOf(entry))) {
                return true;
            }
        }
        return false;
    }

    /** The item is hidden from the viewer: hidden by the user, and the viewer is someone else. */
    public static boolean isInvisibleTo(UserInfo userInfo, String id) {
        if (userInfo == null || isCurrentUser(userInfo.getUserid())) {
            return false;
        }
        return isInvisible(userInfo, id);
    }

    /**
     * The user takes part in intimacy ordering: a real user, not a system account (those have short ids).
     */
    public static boolean isSizeOverLimit(String userId) {
        return userId != null && userId.trim().length() > SYSTEM_USER_ID_MAX_LENGTH && isUserValid(userId);
    }

    /** Shortens a name to max characters, with "..." when cut. */
    public static String truncateText(String text, int max) {
        if (text == null) {
            return "";
        }
        if (max <= 0 || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    /** Drops what these helpers keep for the signed-in user (greeting, last profile page), so it is read again. */
    public static void clearUserCache() {
        prefs().remove(KEY_ACCOST_INFO + uid());
        lastUserPageId = "";
    }

    /** Prepares the shared helpers (screen size) for the lists. */
    public static void init() {
        getScreenWidth();
    }

    // ------------------------------------------------------------------ youth mode and blocked features

    /** Youth (teen) mode is on for the signed-in user. */
    public static boolean isYouthMode() {
        return "1".equals(prefs().getString(KEY_YOUTH_MODE + uid(), "0"));
    }

    public static void setYouthMode(boolean on) {
        prefs().putString(KEY_YOUTH_MODE + uid(), on ? "1" : "0");
    }

    private static boolean blockedByYouthMode() {
        if (isYouthMode()) {
            showToastOnMainThread("青少年模式下无法使用该功能");
            return true;
        }
        return false;
    }

    /** Youth mode intercepts the action (a toast says so): the caller stops. */
    public static boolean isInterceptEnabled() {
        return blockedByYouthMode();
    }

    /** Live streaming is not allowed now: the anchor screen closes. */
    public static boolean shouldFinishLive() {
        return blockedByYouthMode();
    }

    /** Watching lives is not allowed now: the room closes. */
    public static boolean isLiveForbidden() {
        return blockedByYouthMode();
    }

    /** A room refused entry (errno 619) because of youth mode: the caller opens the youth-mode page instead. */
    public static boolean isLiveLimited() {
        return isYouthMode();
    }

    /** Matching is not allowed now: the matching screen closes. */
    public static boolean shouldFinishMatch() {
        return blockedByYouthMode();
    }

    /** Video matching is not allowed now: the matching screen closes. */
    public static boolean isMatchBlocked() {
        return blockedByYouthMode();
    }

    /** Back on the matching screens closes them (server switch, on unless set to "0"). */
    public static boolean isFinishOnBack() {
        return !"0".equals(prefs().getString(KEY_MATCH_BACK_FINISH, "1"));
    }

    public static boolean shouldFinishOnBack() {
        return isFinishOnBack();
    }

    /** The user may set a remark name in the scene (server list of scenes; all allowed when none is set). */
    public static boolean isRemarkSceneAllowed(String scene) {
        String scenes = prefs().getString(KEY_REMARK_SCENES, "");
        if (TextUtils.isEmpty(scenes)) {
            return true;
        }
        for (String s : scenes.split(",")) {
            if (s.trim().equals(scene)) {
                return true;
            }
        }
        return false;
    }

    /** The app's own album picker is used instead of the system gallery (server switch, off by default). */
    public static boolean isCustomAlbumEnabled() {
        return "1".equals(prefs().getString(KEY_CUSTOM_ALBUM, "0"));
    }

    /** The location is reported to the server when it is read (server switch, on by default). */
    public static boolean isLocationReportEnabled() {
        return !"0".equals(prefs().getString(KEY_LOCATION_REPORT, "1"));
    }

    // ------------------------------------------------------------------ calls

    public static boolean isAudioCalling() {
        return CallManager.getInstance().isCallActive();
    }

    public static boolean isVideoCalling() {
        return CallManager.getInstance().isVideoCallActive();
    }

    public static boolean isAudioChatting() {
        return isAudioCalling();
    }

    public static boolean isVideoChatting() {
        return isVideoCalling();
    }

    public static boolean isAudioBusy() {
        return isAudioCalling();
    }

    public static boolean isVideoBusy() {
        return isVideoCalling();
    }

    /**
     * A call is going on, so the sound or call the caller wants must not start: type "0" voice (also music and
     * recordings), "1" video. Either kind of call blocks both; a toast tells the user for a new call.
     */
    public static boolean shouldInterceptCall(String type) {
        boolean busy = isAudioCalling() || isVideoCalling();
        if (busy && "1".equals(type)) {
            showToastOnMainThread("正在通话中，请稍后再试");
        }
        return busy;
    }

    /** Same check for the modules: a call is going on, so another one must not start. */
    public static boolean shouldIntercept(String type) {
        return shouldInterceptCall(type);
    }

    /** Recording is not possible now because a call holds the microphone (a toast says so). */
    public static boolean isFeatureOn() {
        if (isAudioCalling() || isVideoCalling()) {
            showToastOnMainThread("正在通话中，无法录音");
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ login and device

    public static int getMobileMaxLength() {
        return MOBILE_MAX_LENGTH;
    }

    /** Before Android 10 the device id needs READ_PHONE_STATE; later versions can't read it at all. */
    public static boolean isPhoneStatePermissionRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean shouldRequestPhoneState() {
        return isPhoneStatePermissionRequired();
    }

    /** Keeps the time of the last successful login. */
    public static void saveLoginTime() {
        prefs().putLong(KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
    }

    public static long getLastLoginTime() {
        return prefs().getLong(KEY_LAST_LOGIN_TIME, 0L);
    }

    /** The login page was shown: remembered so that the next start knows the user has seen it. */
    public static void onLoginPageCreate() {
        prefs().putBoolean(KEY_LOGIN_PAGE_SHOWN, true);
        getCachedValue();
    }

    /** Makes sure the device id is known before the first request that sends it. */
    public static void initOaid() {
        getCachedValue();
    }

    /** The device id sent as "did": Android id, or a generated id kept for good when there is none. */
    public static String getCachedValue() {
        String did = prefs().getString(KEY_DEVICE_ID, "");
        if (!TextUtils.isEmpty(did)) {
            return did;
        }
        Context context = appContext();
        if (context != null) {
            try {
                did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (RuntimeException e) {
                did = null;
            }
        }
        if (TextUtils.isEmpty(did) || "9774d56d682e549c".equals(did)) {
            did = UUID.randomUUID().toString().replace("-", "");
        }
        prefs().putString(KEY_DEVICE_ID, did);
        return did;
    }

    // ------------------------------------------------------------------ screen

    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            readScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            readScreenSize();
        }
        return screenHeight;
    }

    public static int getCachedScreenWidth() {
        return getScreenWidth();
    }

    public static int getCachedScreenHeight() {
        return getScreenHeight();
    }

    private static void readScreenSize() {
        Context context = appContext();
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** Height of the navigation bar, 0 when the device has none. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Scales a bitmap down so that its longer side is at most MAX_BITMAP_SIDE; smaller ones are kept. */
    public static Bitmap scaleBitmapDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= MAX_BITMAP_SIDE) {
            return bitmap;
        }
        float scale = MAX_BITMAP_SIDE / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)),
                true);
    }

    // ------------------------------------------------------------------ refresh intervals (milliseconds)

    public static long getMeRefreshInterval() {
        return seconds(KEY_ME_REFRESH_SECONDS, DEFAULT_ME_REFRESH_SECONDS) * 1000L;
    }

    public static long getRefreshInterval() {
        return seconds(KEY_LIST_REFRESH_SECONDS, DEFAULT_LIST_REFRESH_SECONDS) * 1000L;
    }

    public static long getCardRefreshInterval() {
        return seconds(KEY_CARD_REFRESH_SECONDS, DEFAULT_CARD_REFRESH_SECONDS) * 1000L;
    }

    private static long seconds(String key, long def) {
        try {
            long v = Long.parseLong(prefs().getString(key, String.valueOf(def)).trim());
            return v > 0 ? v : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ pages and notices

    /** Remembers the resumed activity (the one dialogs are shown on). */
    public static void onActivityResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** A module's page came to the front: it becomes the activity dialogs are shown on. */
    public static void onAppResume(Context context) {
        if (context instanceof Activity) {
            onActivityResume((Activity) context);
        }
    }

    /** A profile page came to the front: remembers the user shown and the activity. */
    public static void onUserPageResume(Context context, String userId) {
        lastUserPageId = userId == null ? "" : userId;
        if (context instanceof Activity) {
            onActivityResume((Activity) context);
        }
    }

    public static String getLastUserPageId() {
        return lastUserPageId;
    }

    /** Marks the main page the user is on ("live", "message", ...). */
    public static void markCurrentPage(Activity activity, String page) {
        currentPage = page == null ? "" : page;
        onActivityResume(activity);
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    /** Keeps a notice for a page; it is shown the next time the page checks its notices. */
    public static void postPageNotice(String page, String text) {
        prefs().putString(KEY_PAGE_NOTICE + page, text == null ? "" : text);
    }

    /** Marks the page as current and shows the notice kept for it, once. */
    public static void checkPageNotice(Activity activity, String page) {
        markCurrentPage(activity, page);
        String text = prefs().getString(KEY_PAGE_NOTICE + page, "");
        if (!TextUtils.isEmpty(text)) {
            prefs().remove(KEY_PAGE_NOTICE + page);
            showNotice(activity, text);
        }
    }

    /** Shows the notice kept for the current page, if any. */
    public static void showPendingNotice(Activity activity) {
        checkPageNotice(activity, currentPage);
    }

    /** Shows a notice text in a dialog (nothing for an empty text). */
    public static void showNotice(Activity activity, String text) {
        if (TextUtils.isEmpty(text) || !isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("知道了", null).show();
    }

    /** Shows a gift notice text (a toast; nothing for an empty text). */
    public static void showGiftNotice(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            showToast(context, text);
        }
    }

    /** The first voice playback on the signature page tells the user how to stop it, once. */
    public static void checkFirstPlayTip(Context context) {
        if (!prefs().getBoolean(KEY_FIRST_PLAY_TIP, false)) {
            prefs().putBoolean(KEY_FIRST_PLAY_TIP, true);
            showToast(context, "再次点击可停止播放");
        }
    }

    // ------------------------------------------------------------------ links

    /** Opens a link of the app (obdario://, webview://, http...) through the app's link router. */
    public static boolean openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Class<?> router = Class.forName("com.obdario.common.action.DeepLinkHandler");
            Method handle = router.getMethod("handleUrl", String.class, Context.class);
            Object handled = handle.invoke(null, url, context);
            if (Boolean.TRUE.equals(handled)) {
                return true;
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // the router is not available: fall back to the system below
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return openWebPage(context, url);
        }
        return false;
    }

    /** Routes a server tag (a link) the same way as a tapped link. */
    public static void handleTag(Context context, String tag) {
        openLink(context, tag);
    }

    /** Opens a web page in the browser. */
    public static boolean openWebPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the app's page in the store app. */
    public static boolean openAppMarket(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            return true;
        }
        showToast(context, "未找到应用市场");
        return false;
    }

    public static boolean openAppStore(Context context, String packageName) {
        return openAppMarket(context, packageName);
    }

    private static boolean startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The recharge page that the link map names for LINK_RECHARGE (handleUrl sends that link to the real-name check). */
    public static void openRechargeActivity(Context context) {
        Class<?> page = com.obdario.common.action.DeepLinkHandler.resolveActivityClass(LINK_RECHARGE);
        if (context != null && page != null) {
            startIntent(context, new Intent(context, page));
        }
    }

    public static void openRecharge(Context context) {
        openRechargeActivity(context);
    }

    /** Opens the user's car garage page. */
    public static void openCarBarn(Context context, String userId, String nickname) {
        openLink(context, LINK_CAR_LIST + "?userid=" + Uri.encode(userId == null ? "" : userId) + "&nickname="
                + Uri.encode(nickname == null ? "" : nickname));
    }

    /** Opens the batch greeting page for the scene. */
    public static void openBatchChat(Context context, String from) {
        openLink(context, LINK_BATCH_ACCOST + "?from=" + Uri.encode(from == null ? "" : from));
    }

    /** Opens my rings. */
    public static void startMyRing(Context context, boolean fromSend) {
        openLink(context, LINK_MY_RING + (fromSend ? "?from=send" : ""));
    }

    /** Opens the page to bind a phone number. */
    public static void openBindMobile(Context context, String scene) {
        openLink(context, LINK_SET_MOBILE + (TextUtils.isEmpty(scene) ? "" : "?scene=" + Uri.encode(scene)));
    }

    /** Asks a user with no phone number bound to bind one; "go" opens the binding page. */
    public static void showBindMobilePopup(Activity activity, String scene) {
        if (!isAlive(activity) || !TextUtils.isEmpty(com.obdario.control.init.ApplicationBase.getUserInfo().getMobile())) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("为了账号安全，请先绑定手机号")
                .setNegativeButton("取消", null)
                .setPositiveButton("去绑定", (d, w) -> openBindMobile(activity, scene))
                .show();
    }

    /** Tells that youth mode is on and offers its page. */
    public static void showYouthModelDialog(Activity activity, String scene) {
        if (!isYouthMode() || !isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("青少年模式已开启，部分功能无法使用")
                .setNegativeButton("知道了", null)
                .setPositiveButton("去设置", (d, w) -> openLink(activity, LINK_YOUTH_MODE))
                .show();
    }

    /** Tells that the action reached its limit for today. */
    public static void showLimitDialog(Activity activity) {
        if (!isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage("今日次数已用完，请明天再来").setPositiveButton("知道了", null).show();
    }

    /** Shows the intimacy level page of the user. */
    public static void showIntimacyUpgrade(Context context, String userId) {
        if (context instanceof com.obdario.chat.activity.IntimacyChatActivity) {
            return; // that page calls this on each resume: it is already shown
        }
        openLink(context, "obdario://native_intimacy?userid=" + Uri.encode(userId == null ? "" : userId));
    }

    // ------------------------------------------------------------------ recharge prompts

    /** Not enough coins: asks whether to recharge; "recharge" opens the recharge page. */
    public static void showChargeDialog(Activity activity, String text) {
        if (!isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(text) ? "余额不足，请先充值" : text)
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", (d, w) -> openRechargeActivity(activity))
                .show();
    }

    /** Shows the server's new recharge popup (a dialog JSON), or the plain recharge prompt when it can't be read. */
    public static void showChargeDialogOrFallback(Activity activity, String popupJson, boolean fromChat) {
        DialogButton popup = parseDialog(popupJson);
        if (popup != null && (!TextUtils.isEmpty(popup.getContent()) || popup.getButton() != null)) {
            showCommonDialog(activity, popup, true, null);
        } else {
            showChargeDialog(activity, "");
        }
    }

    /** Shows the recharge prompt unless the user can't recharge now (youth mode); popupConf is the server text. */
    public static void showChargeDialogIfEligible(boolean fromChat, Activity activity, String popupConf,
            boolean fromGift) {
        if (isYouthMode()) {
            return;
        }
        String text = "";
        if (!TextUtils.isEmpty(popupConf)) {
            try {
                JSONObject json = new JSONObject(popupConf);
                text = json.optString("content", json.optString("text", ""));
            } catch (Exception e) {
                text = "";
            }
        }
        showChargeDialog(activity, text);
    }

    /** The first recharge succeeded: thanks the user and closes the popup screen when done. */
    public static void showFirstChargePopup(boolean fromChat, Activity activity, FirstChargePopupBean bean,
            ActionCallback callback) {
        if (!isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("首充成功")
                .setMessage("充值成功，首充奖励已发放")
                .setPositiveButton("知道了", (d, w) -> {
                    if (callback != null) {
                        callback.onAction(0, bean);
                    }
                })
                .setOnDismissListener(d -> finishIfPopup(activity))
                .show();
    }

    /** The result of a recharge (server JSON with content, or a dialog), shown to the user. */
    public static void showChargeResultPopup(boolean fromChat, Activity activity, String body, boolean keepOpen) {
        if (!isAlive(activity)) {
            return;
        }
        DialogButton popup = parseDialog(body);
        String text = popup != null && !TextUtils.isEmpty(popup.getContent()) ? popup.getContent() : "充值成功";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(text)
                .setPositiveButton("知道了", null);
        if (popup != null && !TextUtils.isEmpty(popup.getTitle())) {
            builder.setTitle(popup.getTitle());
        }
        builder.setOnDismissListener(d -> {
            if (!keepOpen) {
                finishIfPopup(activity);
            }
        });
        builder.show();
    }

    private static void finishIfPopup(Activity activity) {
        if (activity != null && !activity.isFinishing()
                && activity.getClass().getSimpleName().endsWith("DialogActivity")) {
            activity.finish();
        }
    }

    private static DialogButton parseDialog(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, DialogButton.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ dialogs from server data

    /**
     * Shows a server dialog: title, content and up to three buttons. A tapped button reports its index and tag to
     * the callback (onResult, by default onAction); without a callback its tag is opened as a link.
     */
    public static void showCommonDialog(Context context, DialogButton dialog, boolean cancelable,
            ActionCallback callback) {
        if (dialog == null || !(context instanceof Activity) || !isAlive((Activity) context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(dialog.getTitle())) {
            builder.setTitle(dialog.getTitle());
        }
        if (!TextUtils.isEmpty(dialog.getContent())) {
            builder.setMessage(dialog.getContent());
        }
        List<DialogButton> buttons = dialog.getButton() != null ? dialog.getButton() : new ArrayList<>();
        for (int i = 0; i < buttons.size() && i < 3; i++) {
            final int index = i;
            final DialogButton button = buttons.get(i);
            String text = TextUtils.isEmpty(button.getText()) ? "确定" : button.getText();
            android.content.DialogInterface.OnClickListener listener = (d, w) -> {
                String tag = button.getTag() == null ? "" : button.getTag();
                if (callback != null) {
                    callback.onResult(index, tag);
                } else {
                    openLink(context, tag);
                }
            };
            if (i == 0) {
                builder.setPositiveButton(text, listener);
            } else if (i == 1) {
                builder.setNegativeButton(text, listener);
            } else {
                builder.setNeutralButton(text, listener);
            }
        }
        if (buttons.isEmpty()) {
            builder.setPositiveButton("确定", null);
        }
        builder.show();
    }

    /**
     * Asks the user to complete the profile (server popup): "go" opens its link. False when the popup has nothing
     * to show or there is no screen to show it on.
     */
    public static boolean showUserInfoPopup(AfterBean.UploadInfoPopupEntity popup) {
        Activity activity = currentActivity.get();
        if (popup == null || TextUtils.isEmpty(popup.getTitle()) || !isAlive(activity)) {
            return false;
        }
        final String tag = popup.getTag();
        new AlertDialog.Builder(activity)
                .setMessage(popup.getTitle())
                .setNegativeButton("取消", null)
                .setPositiveButton(TextUtils.isEmpty(popup.getButton()) ? "去完善" : popup.getButton(),
                        (d, w) -> openLink(activity, tag))
                .show();
        return true;
    }

    /**
     * The page's own popup (kept with postPageNotice under the scene) is shown: true when one was shown, so the
     * caller skips its other checks.
     */
    public static boolean checkPopup(Activity activity, String scene) {
        String text = prefs().getString(KEY_PAGE_NOTICE + scene, "");
        if (TextUtils.isEmpty(text) || !isAlive(activity)) {
            return false;
        }
        prefs().remove(KEY_PAGE_NOTICE + scene);
        showNotice(activity, text);
        return true;
    }

    // ------------------------------------------------------------------ remark, report, accost

    /** Lets the user type a remark name for another user and saves it on the server. */
    public static void startEditRemark(String userId, Context context, UserInfo userInfo, String scene) {
        if (!(context instanceof Activity) || !isAlive((Activity) context) || TextUtils.isEmpty(userId)) {
            return;
        }
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRemark())) {
            input.setText(userInfo.getRemark());
            input.setSelection(input.getText().length());
        }
        new AlertDialog.Builder(context)
                .setTitle("设置备注名")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    final String remark = input.getText().toString().trim();
                    if (userInfo != null) {
                        userInfo.setRemark(remark);
                    }
                    post("/user_remark.php", new ApiModels.ParamBuilder().add("userid", userId)
                            .add("remark", remark).add("scene", scene == null ? "" : scene), "备注已保存");
                })
                .show();
    }

    /** Lets the user pick a reason and reports the content described by the bean. */
    public static void showReportDialog(ReportParamsBean bean) {
        report(bean);
    }

    /** Lets the user pick a reason and sends the report. */
    public static void report(ReportParamsBean bean) {
        if (bean == null || !isAlive(bean.getActivity())) {
            return;
        }
        final String[] reasons = {"色情低俗", "政治敏感", "广告骚扰", "诈骗", "侮辱谩骂", "其他"};
        new AlertDialog.Builder(bean.getActivity())
                .setTitle("举报")
                .setItems(reasons, (d, which) -> post("/report.php", new ApiModels.ParamBuilder()
                        .add("scene", nz(bean.getReportScene()))
                        .add("userid", nz(bean.getUserid()))
                        .add("blogid", bean.getBlogId())
                        .add("commentid", nz(bean.getCommentId()))
                        .add("imageid", nz(bean.getImageId()))
                        .add("image_url", nz(bean.getImageUrl()))
                        .add("mid", nz(bean.getMid()))
                        .add("roomid", nz(bean.getRoomId()))
                        .add("familyid", nz(bean.getFamilyId()))
                        .add("reason", reasons[which]), "举报成功，我们会尽快处理"))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Reports a chat room message: scene "msg_family" or "msg_hall", the sender, the message's server id
     * (its local id when it has none) and the family; the user picks the reason (see report).
     */
    public static void reportMessage(String userId, String scene, com.obdario.chat.entity.ChatMessage message,
            String familyId, Activity activity) {
        if (activity == null) {
            return;
        }
        ReportParamsBean bean = new ReportParamsBean(activity);
        bean.setReportScene(scene);
        bean.setUserid(userId);
        if (message != null) {
            bean.setMid(!TextUtils.isEmpty(message.getServerId()) ? message.getServerId() : message.getMsgID());
        }
        bean.setFamilyId(familyId);
        report(bean);
    }

    public static void reportMessageAs(String userId, String scene, com.obdario.chat.entity.ChatMessage message,
            String familyId, Activity activity) {
        reportMessage(userId, scene, message, familyId, activity);
    }

    /**
     * The red packets of a room kept in the cache under "KEY_REDPACKET_" + room id (JSON of packet id ->
     * packet); an empty map when there are none. The caller adds to it and writes it back.
     */
    public static java.util.HashMap<String, com.obdario.live.entity.LiveRedPacket> getRoomRedPackets(String roomId) {
        java.util.HashMap<String, com.obdario.live.entity.LiveRedPacket> map = new java.util.HashMap<>();
        String json = com.rensavio.android.data.db.cache.CacheSetup.getInstance()
                .getString("KEY_REDPACKET_" + (roomId == null ? "" : roomId));
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            java.util.Map<String, com.obdario.live.entity.LiveRedPacket> read = new Gson().fromJson(json,
                    new com.google.gson.reflect.TypeToken<java.util.HashMap<String, com.obdario.live.entity.LiveRedPacket>>() {
                    }.getType());
            if (read != null) {
                map.putAll(read);
            }
        } catch (RuntimeException e) {
            // a broken entry is dropped; the caller writes a fresh map back
        }
        return map;
    }

    /** A permission was refused for good: offers to open the app's settings page to allow it. */
    public static void showPermissionSettingDialog(final Activity activity) {
        if (!isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("该功能需要的权限已被禁止，请在设置中开启")
                .setPositiveButton("去设置", (d, w) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    try {
                        activity.startActivity(intent);
                    } catch (RuntimeException e) {
                        showToast(activity, "无法打开设置");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The first-charge offer is on (app config first_charge "1", its default). */
    public static boolean isFirstChargeEnabled() {
        AfterBean after = com.obdario.control.init.ApplicationBase.getAfterBean();
        return after != null && "1".equals(after.getFirst_charge());
    }

    /** The array has at least one entry. */
    public static boolean hasItems(org.json.JSONArray array) {
        return array != null && array.length() > 0;
    }

    /** The greeting (gift and text) kept by the last accost info request for the signed-in user. */
    public static AccostInfo getAccostInfo() {
        String json = prefs().getString(KEY_ACCOST_INFO + uid(), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AccostInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveAccostInfo(AccostInfo info) {
        prefs().putString(KEY_ACCOST_INFO + uid(), info == null ? "" : new Gson().toJson(info));
    }

    /** Tells the server that the user greeted someone with a gift and message (scene: where). */
    public static void requestAccost(String userId, String giftId, String msgId, String scene) {
        post("/accost.php", new ApiModels.ParamBuilder().add("touserid", nz(userId)).add("giftid", nz(giftId))
                .add("msgid", nz(msgId)).add("scene", nz(scene)), null);
    }

    /** Runs a request off the main thread; on success the toast text (if any) is shown, else the server's text. */
    private static void post(String path, ApiModels.ParamBuilder params, String okText) {
        new Thread(() -> {
            ApiModels.ApiResponse response = ServerConfig.post(path, params);
            String text;
            if (response == null || !response.isOk()) {
                text = "网络异常，请检查网络";
            } else {
                JSONObject json = parseJson(response.data);
                int errno = json == null ? -1 : json.optInt("errno", 0);
                String content = json == null ? "" : json.optString("content", "");
                text = errno == 0 ? okText : (TextUtils.isEmpty(content) ? "操作失败，请稍后再试" : content);
            }
            if (!TextUtils.isEmpty(text)) {
                showToastOnMainThread(text);
            }
        }, "CommonUtils-request").start();
    }

    /**
     * Posts a request (off the main thread) and returns the server's JSON answer, or null when there is no answer
     * or it is no JSON. The answer's "errno" is 0 on success; "content" is the text to show otherwise.
     */
    public static JSONObject request(String path, ApiModels.ParamBuilder params) {
        ApiModels.ApiResponse response = ServerConfig.post(path, params == null ? new ApiModels.ParamBuilder() : params);
        if (response == null || !response.isOk()) {
            return null;
        }
        return parseJson(response.data);
    }

    /** The server's JSON answer, null when it is none. */
    public static JSONObject parseJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ------------------------------------------------------------------ gifts

    /** An empty gift: tells the gift receivers that nothing is selected. */
    public static Gift createDefaultGift() {
        Gift gift = new Gift();
        gift.setId("");
        return gift;
    }

    // ------------------------------------------------------------------ nobility

    private static int level(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        try {
            int v = Integer.parseInt(level.trim());
            return Math.max(0, Math.min(v, NOBILITY_NAMES.length - 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The colour of the nobility level (server colour if set). */
    public static String getNobilityColor(String level) {
        int lv = level(level);
        if (lv == 0) {
            return "";
        }
        return prefs().getString(KEY_NOBILITY_COLOR + lv, NOBILITY_COLORS[lv]);
    }

    public static String getNobilityName(String level) {
        return NOBILITY_NAMES[level(level)];
    }

    /** Shows the nobility icon of the level (server image), hidden for no nobility. */
    public static void showNobilityIcon(Context context, ImageView view, String level) {
        if (view == null) {
            return;
        }
        int lv = level(level);
        String url = lv == 0 ? "" : prefs().getString(KEY_NOBILITY_ICON + lv, "");
        if (TextUtils.isEmpty(url)) {
            view.setImageBitmap(null);
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        try {
            ImageLoader.getInstance().displayImage(url, view);
        } catch (RuntimeException e) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showNobleIcon(Context context, ImageView view, String level) {
        showNobilityIcon(context, view, level);
    }

    /** Noble users' names take the level's colour, others the default colour. */
    public static void setNobilityNameColor(String defaultColor, TextView view, String level) {
        if (view == null) {
            return;
        }
        String color = getNobilityColor(level);
        view.setTextColor(parseColor(TextUtils.isEmpty(color) ? defaultColor : color, Color.BLACK));
    }

    public static void setTextColorByValue(String defaultColor, TextView view, String level) {
        setNobilityNameColor(defaultColor, view, level);
    }

    /** A small badge: the level's name on a rounded background of its colour. */
    public static void setBackgroundAndText(Context context, TextView view, String level) {
        if (view == null) {
            return;
        }
        int lv = level(level);
        if (lv == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(view.getResources().getDisplayMetrics().density * 8);
        bg.setColor(parseColor(getNobilityColor(level), Color.GRAY));
        view.setBackground(bg);
        view.setTextColor(Color.WHITE);
        view.setText(getNobilityName(level));
        view.setVisibility(View.VISIBLE);
    }

    private static int parseColor(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ heart icons

    /** A heart icon (URL or "1") is given and is to be shown. */
    public static boolean isHeartIconEnabled(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return !"0".equals(prefs().getString("common_key_heart_icon_show", "1"));
        }
        return !"0".equals(icon);
    }

    /** The icon is a wide one (its file name says so: "_wide" or "wide_"). */
    public static boolean isWideHeartIcon(String icon) {
        return icon != null && (icon.contains("_wide") || icon.contains("wide_"));
    }

    // ------------------------------------------------------------------ tabs

    /** The title's tabs (linked to the pager) get selected at the activity's "index" extra, else the first. */
    public static void setupTitleTabs(Activity activity, CommonTitleView titleView, List<?> types) {
        if (titleView == null) {
            return;
        }
        int index = activity != null && activity.getIntent() != null
                ? activity.getIntent().getIntExtra("index", 0) : 0;
        if (types == null || index < 0 || index >= types.size()) {
            index = 0;
        }
        titleView.initTabs(types, index);
    }

    /** A refresh was asked for while away: the screen is rebuilt. */
    public static void handleRefresh(Activity activity) {
        if (isAlive(activity)) {
            activity.recreate();
        }
    }

    // ------------------------------------------------------------------ message popup and notice users

    /** The server's setting for the new-message popup (kept under MSG_POPUP_CONFIG_KEY), empty when none. */
    public static com.obdario.common.entity.MsgPopupConfig getMsgPopupConfig() {
        String json = prefs().getString("common_key_msg_popup_config", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                com.obdario.common.entity.MsgPopupConfig c =
                        new Gson().fromJson(json, com.obdario.common.entity.MsgPopupConfig.class);
                if (c != null) {
                    return c;
                }
            } catch (RuntimeException ignored) {
                // a broken value counts as none
            }
        }
        return new com.obdario.common.entity.MsgPopupConfig();
    }

    /** The users whose notices are masked (user id -> id), of the signed-in user. */
    public static java.util.HashMap<String, String> getNoticeUserMap() {
        String json = prefs().getString("common_key_notice_userid_list_" + uid(), "");
        if (!TextUtils.isEmpty(json)) {
            try {
                java.util.HashMap<String, String> map = new Gson().fromJson(json,
                        new com.google.gson.reflect.TypeToken<java.util.HashMap<String, String>>() {
                        }.getType());
                if (map != null) {
                    return map;
                }
            } catch (RuntimeException ignored) {
                // a broken value counts as none
            }
        }
        return new java.util.HashMap<>();
    }

    /** Keeps the users whose notices are masked. */
    public static void saveMaskUserIds(java.util.Map<String, String> map) {
        prefs().putString("common_key_notice_userid_list_" + uid(), new Gson().toJson(map == null
                ? new java.util.HashMap<String, String>() : map));
    }

    /** The conversation entry a chat message makes; see {@link MessageConverter}. */
    public static com.obdario.chat.entity.RecentMessage toRecentMessage(com.obdario.chat.entity.ChatMessage message,
            boolean countUnread) {
        return MessageConverter.toRecentMessage(message, countUnread);
    }

    // ------------------------------------------------------------------ more shared checks

    /** The users whose notices are masked (same as getNoticeUserMap). */
    public static java.util.HashMap<String, String> getNoticeUserIdMap() {
        return getNoticeUserMap();
    }

    /** Lets the user pick a reason and reports what the bean describes. */
    public static void startReport(ReportParamsBean bean) {
        report(bean);
    }

    /** Not enough coins: the recharge prompt on a screen, the recharge page otherwise. */
    public static void showRechargeDialog(Context context) {
        if (context instanceof Activity) {
            showChargeDialog((Activity) context, "");
        } else {
            openRechargeActivity(context);
        }
    }

    /** Not enough coins, with the prompt's text (the default text when empty). */
    public static void showRechargeDialog(Context context, String text) {
        if (context instanceof Activity) {
            showChargeDialog((Activity) context, text == null ? "" : text);
        } else {
            openRechargeActivity(context);
        }
    }

    /** A toast on the main thread (see showToastOnMainThread). */
    public static void showToast(String text) {
        showToastOnMainThread(text);
    }

    /** Opens the report page for a post, comment or message (see startReport). */
    public static void openReport(ReportParamsBean bean) {
        startReport(bean);
    }

    /** The nobility icon of a level in an image view (see showNobilityIcon). */
    public static void loadImage2(Context context, ImageView view, String level) {
        showNobilityIcon(context, view, level);
    }

    /**
     * Whether a registration time (seconds since 1970, as the server sends it) lies within the last
     * days days; false for no time or no days.
     */
    public static boolean isWithinDays(long registerTimeSeconds, int days) {
        if (registerTimeSeconds <= 0 || days <= 0) {
            return false;
        }
        return System.currentTimeMillis() - registerTimeSeconds * 1000L < days * 86400000L;
    }

    /**
     * The "new member" mark settings (register_day, blog_list, nearlist) stored as JSON under
     * NearbyPrefKeys.KEY_NEW_PEOPLE_CONF; null when none are stored or they don't parse.
     */
    public static com.obdario.nearby.entity.NewPeopleConfBean getNewPeopleConf() {
        String json = prefs().getString(com.obdario.nearby.constant.NearbyPrefKeys.KEY_NEW_PEOPLE_CONF, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, com.obdario.nearby.entity.NewPeopleConfBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Videos in lists start by themselves only when the app config's video_auto_play is "1". */
    public static boolean isVideoAutoPlayAllowed() {
        AfterBean after = com.obdario.control.init.ApplicationBase.getAfterBean();
        return after != null && "1".equals(after.getVideo_auto_play());
    }

    /** A post's video may play: not during a video call (it holds the screen and the audio). */
    public static boolean canPlayVideo() {
        return !isVideoCalling() && !isVideoChatting();
    }

    /**
     * Whether uploaded videos are compressed (and a compressed file checked before use): the
     * KEY_VIDEO_MODEL_TYPE setting, "0" turning it off.
     */
    public static boolean isVideoCompressEnabled() {
        return !"0".equals(prefs().getString("KEY_VIDEO_MODEL_TYPE", "1"));
    }

    /** A call is going on, so a new call (type "1" voice, "2" video) can't start; a toast says so. */
    public static boolean isCallBusyWithTip(String type) {
        if (isAudioCalling() || isVideoCalling()) {
            showToastOnMainThread("正在通话中，请稍后再试");
            return true;
        }
        return false;
    }

    /** The feature is not allowed now (youth mode; a toast says so). */
    public static boolean isRestricted() {
        return blockedByYouthMode();
    }

    /** Opens the app's common popup screen ("/app/CommonDialogActivity"). */
    public static void openCommonDialog(Context context) {
        if (context == null) {
            return;
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/CommonDialogActivity")
                .navigation(context);
    }

    /** Chats open on the newest messages first and skip paging when entered from a push (server switch). */
    public static boolean isUseHMode() {
        return "1".equals(prefs().getString("common_key_use_h_mode", "0"));
    }

    /** The file is a playable video: it exists, is not empty and has a duration. */
    public static boolean isValidVideo(String path) {
        if (TextUtils.isEmpty(path) || !new java.io.File(path).isFile() || new java.io.File(path).length() == 0) {
            return false;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null && ParseUtil.parseLong(duration) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    // ------------------------------------------------------------------ toasts

    public static void showToast(Context context, String text) {
        Context c = context != null ? context : appContext();
        if (c == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(c.getApplicationContext() != null ? c.getApplicationContext() : c, text, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showToastOnMainThread(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(null, text);
        } else {
            MAIN.post(() -> showToast(null, text));
        }
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Tells the user how an Alipay payment that did not succeed ended, from its resultStatus:
     * 8000 still being confirmed, 6001 cancelled by the user, anything else failed.
     */
    public static void handlePayResult(PayResult result) {
        String status = result == null ? null : result.getResultStatus();
        if ("8000".equals(status)) {
            ToastUtil.showToast("支付结果确认中");
        } else if ("6001".equals(status)) {
            ToastUtil.showToast("支付已取消");
        } else {
            ToastUtil.showToast("支付失败");
        }
    }

    /** A message's retract state from its extension: 0 shown normally, 1 being retracted, 2 retracted. */
    public static int getRetractType(com.obdario.chat.entity.ChatMessage message) {
        if (message == null || message.getUserExt() == null) {
            return 0;
        }
        return message.getUserExt().retract;
    }

    /** Same as getRetractType (the name the chat list uses). */
    public static int getRetractState(com.obdario.chat.entity.ChatMessage message) {
        return getRetractType(message);
    }

    private static long lastClickTime;

    /** True when called again within half a second of the last call (a double tap to ignore). */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /** A user id as the server gives it: digits, not "0". */
    public static boolean isUserIdValid(String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId) && !"0".equals(userId);
    }

    /** A voice or video call is going on (so the microphone is taken). */
    public static boolean isCallBusy() {
        return isAudioCalling() || isVideoCalling() || com.obdario.common.call.CallActivityProvider.isInCall();
    }

    /** Deletes the stored messages of the conversation with userId. */
    public static void removeChatSession(com.obdario.chat.dao.ChatMessageDao chatDao, String userId) {
        if (chatDao != null && !TextUtils.isEmpty(userId)) {
            chatDao.clearRoomMessages(userId);
            // a one-to-one chat's rows have no room: they go by the partner
            for (com.obdario.chat.entity.ChatMessage m : chatDao.queryConversation(userId)) {
                chatDao.deleteByMsgId(m.getMsgID());
            }
        }
    }

    /** Puts the picture into the phone's album under this title; tells the user whether it worked. */
    public static String saveBitmap(Context context, Bitmap bitmap, String title) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String uri = null;
        try {
            uri = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
        } catch (RuntimeException e) {
            uri = null;
        }
        ToastUtil.show(context, uri != null ? "图片已保存到相册" : "保存失败");
        return uri;
    }

    // ---- youth mode by scene (scene "2": voice and video calls) ----

    /** The feature of this scene is not allowed now (youth mode; a toast says so): the caller stops. */
    public static boolean isRestricted(String scene) {
        return blockedByYouthMode();
    }

    /** Same as isRestricted(scene) (the call entries' name). */
    public static boolean isCallBlocked(String scene) {
        return isRestricted(scene);
    }

    public static boolean isLimited(String scene) {
        return isRestricted(scene);
    }

    public static boolean isForbidden(String scene) {
        return isRestricted(scene);
    }

    /**
     * A request was refused with errno 619 (youth mode): tells the user and offers the youth-mode page on a
     * screen, or opens the page when there is no screen to show a dialog on.
     */
    public static void showPromptDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isAlive(activity)) {
                new AlertDialog.Builder(activity)
                        .setMessage("青少年模式已开启，部分功能无法使用")
                        .setNegativeButton("知道了", null)
                        .setPositiveButton("去设置", (d, w) -> openLink(activity, LINK_YOUTH_MODE))
                        .show();
            }
        } else if (context != null) {
            openLink(context, LINK_YOUTH_MODE);
        }
    }

    /** A chat with this user opens the new chat screen, unless the server switched the old one on ("1"). */
    public static boolean useNewChat(String userId) {
        return !"1".equals(prefs().getString("common_key_use_old_chat", "0"));
    }

    /** Same as showChargeDialogOrFallback (the call screens' name). */
    public static void openNewChargePopup(Activity activity, String popupJson, boolean fromChat) {
        showChargeDialogOrFallback(activity, popupJson, fromChat);
    }

    /** Same as showChargeDialogIfEligible (the call screens' name). */
    public static void openChargePopup(boolean fromChat, Activity activity, String popupConf, boolean fromGift) {
        showChargeDialogIfEligible(fromChat, activity, popupConf, fromGift);
    }

    /** Do-not-disturb is on in the user's message settings: messages come without sound or vibration. */
    public static boolean isDoNotDisturb() {
        com.obdario.model.entity.UserSet set = com.obdario.control.init.ApplicationBase.getUserSettings();
        return set != null && set.m_receive_message_nomessage == 1;
    }

    /** Opens the app's page in the system settings, where a refused permission can be turned on. */
    public static void openPermissionSettings(Context context) {
        DensityUtils.openAppSettings(context);
    }

    // ------------------------------------------------------------------ verification, recommendation, posts

    /** Opens the real-name verification screen. */
    public static void openRealNameAuth(Activity activity) {
        if (activity == null || !isAlive(activity)) {
            return;
        }
        Intent intent = new Intent(activity, com.obdario.live.streaming.activity.IdentificationActivity.class);
        intent.putExtra("KEY_AUTH_FROM", "tag");
        activity.startActivity(intent);
    }

    /**
     * Asks the server (off the main thread) for the users recommended to this one (comefrom: where the link was
     * tapped) and opens the recommendation page with them; a refusal shows the server's text.
     */
    public static void openRecommend(Activity activity, String comefrom) {
        if (activity == null) {
            return;
        }
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        new Thread(() -> {
            JSONObject json = request("/recommend_list.php", new ApiModels.ParamBuilder().add("comefrom", nz(comefrom)));
            new Handler(Looper.getMainLooper()).post(() -> {
                Activity a = ref.get();
                if (json == null) {
                    showToast("网络异常，请检查网络");
                } else if (json.optInt("errno", 0) != 0) {
                    showToast(json.optString("content", ""));
                } else if (a != null && isAlive(a)) {
                    JSONObject data = json.optJSONObject("data");
                    com.obdario.model.entity.RecommendList list = new Gson().fromJson(
                            (data != null ? data : json).toString(), com.obdario.model.entity.RecommendList.class);
                    a.startActivity(new Intent(a, com.obdario.view.activity.NewRecommendAnchorActivity.class)
                            .putExtra("recommend", list).putExtra("comefrom", nz(comefrom)));
                }
            });
        }, "CommonUtils-recommend").start();
    }

    /**
     * Writes the video at srcPath into dstPath again (all its tracks, without the rotation flag) and tells whether
     * dstPath was written. Runs on the caller's thread; callback may be null.
     */
    public static boolean compressVideo(String srcPath, String dstPath,
            com.rensavio.video.videocompress.listener.VideoCompressCallback callback) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath) || !new java.io.File(srcPath).isFile()) {
            return false;
        }
        android.media.MediaExtractor extractor = new android.media.MediaExtractor();
        android.media.MediaMuxer muxer = null;
        boolean started = false;
        try {
            extractor.setDataSource(srcPath);
            muxer = new android.media.MediaMuxer(dstPath, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] map = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                android.media.MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(android.media.MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(android.media.MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            if (trackCount == 0) {
                return false;
            }
            muxer.setOrientationHint(0);
            muxer.start();
            started = true;
            java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(bufferSize);
            android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & android.media.MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            started = false;
            muxer.stop();
            return new java.io.File(dstPath).length() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // the target stays incomplete; the caller falls back to the source
                }
            }
        }
    }

    /**
     * After the user praised (type "1") or commented on (type "2") a post: when the server's blog guide messages are
     * on, the post's author is sent the configured message for that action if the user agreed to it
     * ("common_key_blog_send_msg_"); otherwise the guide popup asks once (style "1") or until the user chose not to
     * be asked again (style "2"). The server's answer to the action is passed in as response.
     */
    public static void handleBlogGuideMessage(Activity activity, JSONObject response,
            com.obdario.dynamic.entity.BlogEntity blog, String type) {
        AfterBean after = com.obdario.control.init.ApplicationBase.getAfterBean();
        AfterBean.BlogGuideMessageConf conf = after == null ? null : after.getBlog_guide_message_conf();
        if (conf == null || !"1".equals(conf.getBlog_guide_message_enable()) || blog == null
                || TextUtils.isEmpty(blog.getUserid()) || isCurrentUser(blog.getUserid())) {
            return;
        }
        AfterBean.BlogGuideMessageConf.BlogGuideMessageContentBean content = conf.getBlog_guide_message_content();
        if (content == null) {
            return;
        }
        final String body = "1".equals(type) ? content.getPraise_body() : content.getComments_body();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        final String sendKey = "common_key_blog_send_msg_" + uid();
        if ("1".equals(prefs().getString(sendKey, "0"))) {
            sendBlogGuideMessage(blog, type, body);
            return;
        }
        AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean popup = conf.getBlog_guide_message_popup_conf();
        if (popup == null || activity == null || !isAlive(activity)) {
            return;
        }
        final String type1Key = "common_key_show_blog_message_type1_" + uid();
        final String noTipsKey = "common_key_show_blog_message_notips_type2_" + uid();
        if ("1".equals(popup.getType())) {
            if ("1".equals(prefs().getString(type1Key, "0"))) {
                return;
            }
            prefs().putString(type1Key, "1");
        } else if ("2".equals(popup.getType())) {
            if ("1".equals(prefs().getString(noTipsKey, "0"))) {
                return;
            }
        } else {
            return;
        }
        List<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean.ButtonBean> buttons = popup.getButton();
        String okText = buttons != null && buttons.size() > 0 && !TextUtils.isEmpty(buttons.get(0).getText())
                ? buttons.get(0).getText() : "确定";
        String cancelText = buttons != null && buttons.size() > 1 && !TextUtils.isEmpty(buttons.get(1).getText())
                ? buttons.get(1).getText() : "取消";
        final com.obdario.dynamic.entity.BlogEntity target = blog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(true);
        if (!TextUtils.isEmpty(popup.getTitle())) {
            builder.setTitle(popup.getTitle());
        }
        builder.setMessage(TextUtils.isEmpty(popup.getContent()) ? body : popup.getContent());
        builder.setPositiveButton(okText, (d, w) -> {
            prefs().putString(sendKey, "1");
            sendBlogGuideMessage(target, type, body);
        });
        builder.setNegativeButton(cancelText, null);
        if ("2".equals(popup.getType())) {
            builder.setNeutralButton(TextUtils.isEmpty(popup.getTip()) ? "不再提示" : popup.getTip(),
                    (d, w) -> prefs().putString(noTipsKey, "1"));
        }
        builder.show();
    }

    /** Has the server send the post's author the guide message of this action (off the main thread). */
    private static void sendBlogGuideMessage(com.obdario.dynamic.entity.BlogEntity blog, String type, String body) {
        post("/blog_guide_message.php", new ApiModels.ParamBuilder().add("touserid", nz(blog.getUserid()))
                .add("blog_id", nz(blog.getId())).add("type", nz(type)).add("content", nz(body)), null);
    }

    /**
     * Noble users' names take the level's colour from the lowest level minLevel on (any nobility when no
     * level is given), others the default colour.
     */
    public static void setNobilityNameColor(String defaultColor, TextView view, String level, String minLevel) {
        if (view == null) {
            return;
        }
        if (level(level) >= Math.max(1, level(minLevel))) {
            setNobilityNameColor(defaultColor, view, level);
        } else {
            view.setTextColor(parseColor(defaultColor, Color.BLACK));
        }
    }

    // ------------------------------------------------------------------ search filters

    /** Value of the search filter "avatarstatus" that shows all users (1 shows only users with a real avatar). */
    public static final int AVATAR_STATUS_ALL = 0;
    /** A filter value of this text means "no limit"; a stored area "province|city" takes it in either part. */
    public static final String SEARCH_NO_LIMIT = "不限";

    /**
     * Clears the current user's marriage conditions kept from the nearby list, so that the list's default
     * search (age) applies again on its next load.
     */
    public static void resetSearchOptions() {
        prefs().remove(com.obdario.nearby.constant.NearbyPrefKeys.KEY_MARRIAGE_CONDITIONS_NEARLIST
                + UserManager.getInstance().getUserId());
    }

    /** The avatar filter a reset search starts with: all users. */
    public static int getAvatarVerifyDefault() {
        return AVATAR_STATUS_ALL;
    }

    /**
     * The gender a reset search looks for, from the user's own gender and the app config ("search_gender_male"
     * for men, default women "2"; "search_gender_female" for women, default men "1"); "0" (both) otherwise.
     */
    public static String getSearchGender() {
        com.obdario.user.model.UserLoginInfo login = com.obdario.control.init.ApplicationBase.getUserLoginInfo();
        String gender = login == null ? null : login.getGender();
        if (UserInfo.MAN.equals(gender)) {
            return com.obdario.control.init.AppConfig.getString("search_gender_male", UserInfo.WOMAN);
        }
        if (UserInfo.WOMAN.equals(gender)) {
            return com.obdario.control.init.AppConfig.getString("search_gender_female", UserInfo.MAN);
        }
        return "0";
    }

    /** The search area ("province|city") while none is chosen: no limit on either. */
    public static String getDefaultSearchArea() {
        return SEARCH_NO_LIMIT + "|" + SEARCH_NO_LIMIT;
    }

    /** A switch of the server's settings is on ("1"). */
    public static boolean isEnabled(String value) {
        return "1".equals(value);
    }

    /** Writes down how an Alipay payment that did not succeed ended (its resultStatus and memo) and tells the user. */
    public static void logPayResult(PayResult result) {
        com.obdario.control.tools.AppLogs.log("PayResult", "pay not successful: " + result);
        handlePayResult(result);
    }

    /**
     * Where a chat file is loaded from: the local file (a "file:" uri) while it is on the device,
     * else the server's file of that id (type as ServerConfig.getDownloadUrl takes it).
     */
    public static String resolveMediaPath(String localUri, String fileId, String type) {
        String localPath = localUri == null ? "" : localUri.replaceFirst("^file:/+", "/");
        if (!TextUtils.isEmpty(localPath) && new java.io.File(localPath).exists()) {
            return localUri;
        }
        if (!TextUtils.isEmpty(fileId)) {
            return ServerConfig.getDownloadUrl(fileId, type);
        }
        return localUri;
    }

    /**
     * A one-to-one chat came to the front: its partner becomes the chat on screen (the default receiver of
     * what ChatMessageManager sends) and the activity the one dialogs are shown on.
     */
    public static void onChatOpened(Context context, String chatUserId) {
        com.obdario.chat.constants.ChatMessageManager.getInstance().setCurrentChatUserId(chatUserId);
        if (context instanceof Activity) {
            onActivityResume((Activity) context);
        }
    }

    /** A chat picture of a given size (see resolveMediaPath): the local file while it is there, else the server's. */
    public static String buildLocalImageUrl(String localUri, String body, String type) {
        return resolveMediaPath(localUri, body, type);
    }

    /** Not enough coins shows the app's common popup screen (the first-charge offer is on) instead of the plain alert. */
    public static boolean isShowCommonDialog() {
        return isFirstChargeEnabled();
    }

    /** A conversation with a real user, not with a system account (those have short ids). */
    public static boolean isChatUser(String userId) {
        return isSizeOverLimit(userId);
    }

    /**
     * The heart banner of a chat is shown: it stays silent (no click sounds, no tips played over it) while
     * do-not-disturb is on. Returns whether it is silent.
     */
    public static boolean updateSilentState(View banner, String chatUserId) {
        boolean silent = isDoNotDisturb();
        if (banner != null) {
            banner.setSoundEffectsEnabled(!silent);
        }
        return silent;
    }

    /**
     * Back on a paid screen (e.g. a call): when the user's coins are used up, the recharge prompt. Only the caller
     * pays for a call: a callee is not prompted.
     */
    public static void checkRecharge(Context context) {
        com.obdario.chat.data.VideoCallBean call = com.obdario.common.call.CallActivityProvider.getInstance().getVideoCall();
        if (call == null || !call.isCallOut()) {
            return;
        }
        UserInfo user = com.obdario.control.init.ApplicationBase.getUserInfo();
        String gold = user == null ? null : user.getGold();
        if (TextUtils.isEmpty(gold)) {
            return;
        }
        try {
            if (Double.parseDouble(gold.trim()) <= 0) {
                showRechargeDialog(context);
            }
        } catch (NumberFormatException e) {
            // no readable balance: nothing to check
        }
    }

    /** A call or live was closed: tells the user why (reason, when given) and closes the screen if still open. */
    public static void showCloseReason(Activity activity, String reason) {
        if (!TextUtils.isEmpty(reason)) {
            showToastOnMainThread(reason);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Not enough coins, as a prompt that tells the listener which button was tapped (onButtonClick:
     * 0 cancel, 1 recharge, which also opens the recharge page). text is the message; empty shows
     * the default one.
     */
    public static void showDialog(Activity activity, String text,
                                  com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog.OnDialogListener listener) {
        if (!isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(text) ? "余额不足，请先充值" : text)
                .setNegativeButton("取消", (d, w) -> {
                    if (listener != null) {
                        listener.onButtonClick(0);
                    }
                })
                .setPositiveButton("去充值", (d, w) -> {
                    if (listener != null) {
                        listener.onButtonClick(1);
                    }
                    openRechargeActivity(activity);
                })
                .show();
    }
}
