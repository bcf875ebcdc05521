/*
 * Converts between dp and pixels, reads screen, view and system-bar sizes, and groups device-level
 * helpers: window flags for call screens, one shared partial wake lock, foreground and package
 * checks, clipboard, settings pages, camera launch and small clean-ups of server strings. Methods
 * that take a Context use the application context from AppStateManager when given null, so non-UI
 * code can call them. Many public names are aliases that forward to one implementation, such as
 * dp2px, openCamera, isInForeground and copyText. The wake lock field is the only state the class
 * keeps; acquireWakeLock and releaseWakeLock share the class monitor and are meant to be paired.
 */
package com.obdario.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import com.obdario.common.AppStateManager;

import java.io.File;
import java.util.List;

/** Screen sizes and unit conversion, plus the small device helpers the screens share. */
public final class DensityUtils {

    /** Rom types for {@link #isRomType(int)}. */
    public static final int ROM_OTHER = 0;
    /**
     * The values only need to be distinct; isRomType maps the build maker onto one of them and
     * compares.
     */
    public static final int ROM_HUAWEI = 1;
    public static final int ROM_OPPO = 2;
    public static final int ROM_VIVO = 3;
    public static final int ROM_FLYME = 4;
    public static final int ROM_MIUI = 5;

    /**
     * Shared by every caller; guarded by the class monitor through the two synchronized methods
     * below.
     */
    private static PowerManager.WakeLock wakeLock;

    private DensityUtils() {
    }

    /**
     * The fallback for every null Context in this class.
     */
    private static Context app() {
        return AppStateManager.getInstance().getContext();
    }

    /**
     * Null selects the application's metrics, so the result follows the app's resources rather
     * than a particular activity's.
     */
    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : app();
        return c.getResources().getDisplayMetrics();
    }

    // ---- units ----

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative results: 10dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /** Whole dp values, as Kotlin callers pass them (an Int doesn't widen to Float there). */
    public static int dp2px(Context context, int dp) {
        // Same rounding as the float version; 24dp at density 3 gives 72.
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * The inverse of dp2px with the same half-up rounding: 100px at density 3 is 33.33, plus 0.5
     * gives 33.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    // ---- screen ----

    public static int getScreenWidth() {
        // Uses the application's metrics, so the value is whatever the app resources report, not a
        // given window's size.
        return metrics(null).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    @SuppressLint({"InternalInsetResource", "DiscouragedApi"})
    private static int dimen(Context context, String name) {
        Context c = context != null ? context : app();
        // getIdentifier returns 0 when the platform has no such dimen, which the next line turns
        // into a result of 0.
        int id = c.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        int h = dimen(null, "status_bar_height");
        // Falls back to 24dp when the platform value is missing or 0.
        return h > 0 ? h : dp2px(null, 24);
    }

    public static int getNavigationBarHeight(Context context) {
        // 0 when the platform defines no such dimen; this does not check whether a navigation bar
        // is actually shown.
        return dimen(context, "navigation_bar_height");
    }

    /** Height of the bar below the app window: the full display height less the usable one. */
    public static int getBottomStatusHeight(Context context) {
        Context c = context != null ? context : app();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(usable);
        // getRealMetrics includes the system decorations and getMetrics excludes them, so the gap
        // is the bar; clamped at 0 so a larger usable height never yields a negative value.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        // A laid-out view reports its width directly; before layout it is 0 and the view is
        // measured instead.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        // UNSPECIFIED in both directions lets the view report its natural, wrap-content size; this
        // overwrites the view's measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Same rule as getViewWidth: a laid-out height wins, otherwise the view is measured
        // without limits.
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** The point 90dp from the centre at the given angle (degrees, counter-clockwise from 3 o'clock). */
    public static Float[] getCirclePoint(Float centerX, Float centerY, int angle) {
        // The radius is converted once per call; at density 2 it is 180px.
        float radius = dp2px(null, 90);
        double rad = Math.toRadians(angle);
        float x = (float) (centerX + radius * Math.cos(rad));
        // Screen y grows downward, so the sine term is subtracted; at 90 degrees the point is
        // (centerX, centerY - radius).
        float y = (float) (centerY - radius * Math.sin(rad));
        return new Float[]{x, y};
    }

    public static boolean isTablet(Context context) {
        Context c = context != null ? context : app();
        // True for LARGE and XLARGE layouts, since the size buckets are ordered constants.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        // Alias of isTablet.
        return isTablet(context);
    }

    /** Keeps the density the resources give; screens call it before laying out. */
    public static void adaptDensity(Activity activity) {
        DisplayMetrics app = app().getResources().getDisplayMetrics();
        DisplayMetrics act = activity.getResources().getDisplayMetrics();
        // Overwrites the activity's metrics in place with the application's, so dp conversions
        // through this activity's resources use the app density afterwards.
        act.density = app.density;
        act.scaledDensity = app.scaledDensity;
        act.densityDpi = app.densityDpi;
    }

    /** A full-screen window that shows over the lock screen and keeps the screen on (call screens). */
    public static void initWindow(Activity activity) {
        Window window = activity.getWindow();
        // Adds the flags without clearing any, so flags the activity already set stay on.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Wakes the screen and asks the keyguard to step aside for an incoming call. */
    public static void unlockScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // requestDismissKeyguard exists from API 26; older devices rely on FLAG_DISMISS_KEYGUARD
        // above. The null callback means the outcome is not reported.
        if (Build.VERSION.SDK_INT >= 26) {
            KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                km.requestDismissKeyguard(activity, null);
            }
        }
    }

    @SuppressLint("WakelockTimeout")
    public static synchronized void acquireWakeLock(String tag) {
        // A lock already held is kept, so a second call does nothing and the first caller's tag
        // stays; one releaseWakeLock frees it for all callers.
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager pm = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        // A partial lock keeps the CPU running while the screen may turn off; acquired without a
        // timeout, it lasts until releaseWakeLock.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.acquire();
    }

    /**
     * Safe to call when nothing is held; the field is cleared either way so the next acquire
     * builds a new lock.
     */
    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    // ---- app state ----

    public static boolean isInForeground(Context context) {
        Context c = context != null ? context : app();
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Matches the process whose name equals the package name and returns at the first
            // match; the result is true only for IMPORTANCE_FOREGROUND.
            if (info.processName.equals(c.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching process, or an empty list, counts as not in the foreground.
        return false;
    }

    public static boolean isAppInBackground(Context context) {
        // Both background methods are the negation of isInForeground, so an unavailable
        // ActivityManager reports background.
        return !isInForeground(context);
    }

    public static boolean isAppBackground(Context context) {
        return !isInForeground(context);
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is the
            // false branch.
            app().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the device runs the given rom (see ROM_*), read from the build's maker. */
    public static boolean isRomType(int type) {
        // A null maker becomes "" and so ROM_OTHER; matching is by substring on the lower-cased
        // name, and the first branch that matches wins.
        String maker = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase();
        int rom;
        if (maker.contains("huawei") || maker.contains("honor")) {
            rom = ROM_HUAWEI;
        } else if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            rom = ROM_OPPO;
        } else if (maker.contains("vivo")) {
            rom = ROM_VIVO;
        } else if (maker.contains("meizu")) {
            rom = ROM_FLYME;
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            rom = ROM_MIUI;
        } else {
            rom = ROM_OTHER;
        }
        // The maker is re-read on each call rather than cached.
        return rom == type;
    }

    /** The device id the server takes; apps may no longer read the IMEI, so the Android id stands in. */
    @SuppressLint("HardwareIds")
    public static String getImei() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: a missing value becomes "".
        return id == null ? "" : id;
    }

    /** True when version is the same as or later than base ("3.10.1" after "3.7.2"). */
    public static boolean compareVersion(String version, String base) {
        // An empty or null version is never treated as newer.
        if (version == null || version.length() == 0) {
            return false;
        }
        String[] a = version.split("\\.");
        // A null base becomes an empty array, so every base part counts as 0.
        String[] b = base == null ? new String[0] : base.split("\\.");
        // Parts are compared numerically from the left and the shorter list is padded with 0:
        // "3.10.1" against "3.7.2" stops at 10 > 7 and returns true, while "2.0" against "2" finds
        // no difference.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtils2.parseInt(a[i]) : 0;
            int y = i < b.length ? StringUtils2.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions count as satisfying the base.
        return true;
    }

    // ---- clipboard ----

    public static void copyText(Context context, String text) {
        Context c = context != null ? context : app();
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is copied as ""; "text" is only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyToClipboard(Context context, String text) {
        // Alias of copyText.
        copyText(context, text);
    }

    // ---- settings pages ----

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        // The per-app notification page exists from API 26; older versions get the app details
        // page instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        start(context, intent);
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no settings screen on this device
        }
    }

    // ---- camera ----

    /** Starts the camera to write a picture to path; the result comes back with requestCode. */
    public static void openCamera(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no path the intent has no EXTRA_OUTPUT, and the camera app returns its result in
        // the result data instead of a file.
        if (path != null && path.length() > 0) {
            File file = new File(path);
            File dir = file.getParentFile();
            // The camera app cannot create the folder, so it is made here first.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The authority must match a FileProvider declared by the app; getUriForFile throws
            // otherwise, and it runs outside the try below.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        }
        try {
            // The result arrives in the activity's onActivityResult with requestCode; a device
            // with no camera app is ignored.
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException ignored) {
            // no camera app
        }
    }

    public static void startCamera(Activity activity, String path, int requestCode) {
        // startCamera, open and takePhoto all forward to openCamera unchanged.
        openCamera(activity, path, requestCode);
    }

    /** Opens the camera for the chat: the picture goes to the text's path, the result carries the call type. */
    public static void open(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    public static void takePhoto(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    // ---- server values ----

    /** Base64 (no wrap) text as the server sends it; "" when it isn't Base64. */
    public static String decode(String text) {
        // Null and empty input both give "".
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            // NO_WRAP decoding, then UTF-8; invalid Base64 throws IllegalArgumentException, which
            // the catch turns into "".
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** A room id as it arrives: plain digits stay, an encoded one is decoded. */
    public static String decodeRoomId(String roomId) {
        // Null, empty and values that StringUtils2.isNumeric accepts are returned unchanged.
        if (roomId == null || roomId.length() == 0 || StringUtils2.isNumeric(roomId)) {
            return roomId;
        }
        String d = decode(roomId);
        // When decoding gives "", the original id is kept rather than lost.
        return d.length() > 0 ? d : roomId;
    }

    public static String decrypt(String text) {
        // Same fallback as decodeRoomId, without the numeric check: text that does not decode
        // comes back unchanged.
        String d = decode(text);
        return d.length() > 0 ? d : text;
    }

    public static String formatStreamId(String streamId) {
        // Null becomes "" and surrounding whitespace is trimmed; formatUserId, formatText and
        // convert follow the same rule.
        return streamId == null ? "" : streamId.trim();
    }

    public static String formatUrl(String url) {
        // Delegates entirely to StringUtils2.toAbsoluteUrl.
        return StringUtils2.toAbsoluteUrl(url);
    }

    public static String formatUserId(String userId) {
        return userId == null ? "" : userId.trim();
    }

    public static String formatIdCard(String idCard) {
        // Removes every space and upper-cases the rest: "ab 12x" becomes "AB12X"; null becomes "".
        return idCard == null ? "" : idCard.replace(" ", "").toUpperCase();
    }

    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    public static String convert(String userId) {
        return userId == null ? "" : userId.trim();
    }
}
