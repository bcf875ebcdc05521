package com.obdario.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.AppStateManager;
import com.obdario.common.call.CallManager;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.control.init.AppConfig;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * The main screen's helpers: call state, the new-message popup (server setting, the user's own setting, and
 * whose messages may pop up), and when to ask for the location permission (at most every two days).
 */
public final class AppUtil {

    /** The location permission is asked again at most this often. */
    public static final long LOCATION_ASK_INTERVAL_MS = 48L * 60 * 60 * 1000;
    public static final String KEY_LOCATION_ASK_TIME = "common_key_huawei_location_permisson_time";
    public static final String KEY_SETTING = "KEY_SETTING";

    private static volatile SettingEntity setting;

    private AppUtil() {
    }

    // ------------------------------------------------------------------ calls

    public static boolean isInVoiceCall() {
        return CallManager.getInstance().isCallActive();
    }

    public static boolean isInVideoCall() {
        return CallManager.getInstance().isVideoCallActive();
    }

    // ------------------------------------------------------------------ settings and message popup

    /** Reads the user's local settings into memory (at the main screen's start). */
    public static void initSettings() {
        setting = readSetting();
    }

    private static SettingEntity readSetting() {
        try {
            String json = CacheSetup.getInstance().getString(KEY_SETTING);
            if (!TextUtils.isEmpty(json)) {
                SettingEntity s = new Gson().fromJson(json, SettingEntity.class);
                if (s != null) {
                    return s;
                }
            }
        } catch (RuntimeException ignored) {
            // no settings stored yet
        }
        return new SettingEntity();
    }

    /** The server's popup setting. */
    public static MsgPopupConfig getMsgPopupConfig() {
        return CommonUtils.getMsgPopupConfig();
    }

    /** The user's own popup setting (config_val "1" on, "" when the user never chose). */
    public static SettingEntity getMsgPopupSetting() {
        SettingEntity s = readSetting();
        setting = s;
        return s;
    }

    /** The other side of a chat message. */
    public static String getChatUserId(ChatMessage message) {
        if (message == null) {
            return "";
        }
        String me = UserManager.getInstance().getUserId();
        String from = message.getFromUserid();
        if (from != null && from.equals(me)) {
            return message.getToUserid() == null ? "" : message.getToUserid();
        }
        return from == null ? "" : from;
    }

    /** A message from this user may pop up: a real other user whose notices are not masked. */
    public static boolean canShowMsgPopup(String userId) {
        if (TextUtils.isEmpty(userId) || CommonUtils.isCurrentUser(userId)) {
            return false;
        }
        if (!CommonUtils.isSizeOverLimit(userId)) {
            return false;
        }
        return !CommonUtils.getNoticeUserMap().containsKey(userId);
    }

    // ------------------------------------------------------------------ location

    private static boolean hasLocationPermission() {
        Context c = AppStateManager.getInstance().getContext();
        return c != null && PermissionHelper.checkPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean askedRecently() {
        long last = PreferenceHelper.getInstance().getLong(KEY_LOCATION_ASK_TIME, 0L);
        return System.currentTimeMillis() - last < LOCATION_ASK_INTERVAL_MS;
    }

    /** Tapping the nearby list asks for the location when it is missing and was not asked lately. */
    public static boolean shouldRequestLocationByClick() {
        return !hasLocationPermission() && !askedRecently();
    }

    /** The main screen asks for the location at start when it is missing and was not asked lately. */
    public static boolean shouldRequestLocationOnStart() {
        return !hasLocationPermission() && !askedRecently();
    }

    /** The device's location service is on. */
    public static boolean isLocationModeEnabled() {
        Context c = AppStateManager.getInstance().getContext();
        if (c == null) {
            return false;
        }
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        try {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The user refused the location for good: offers the app's settings page. */
    public static void showLocationDeniedDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("定位权限未开启")
                .setMessage("开启定位后才能看到附近的人，请在设置中允许定位权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (d, w) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    try {
                        activity.startActivity(intent);
                    } catch (RuntimeException ignored) {
                        // no settings screen
                    }
                })
                .show();
    }

    /** Whether the user can be found by search unless they chose otherwise (server default, off). */
    public static boolean isSearchDefaultOn() {
        return "1".equals(AppConfig.getString("is_search_default", "0"));
    }
}
