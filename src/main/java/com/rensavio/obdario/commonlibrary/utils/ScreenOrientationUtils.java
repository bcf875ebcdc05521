package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation for a translucent or floating activity (it throws).
 * Such activities call fixOrientation before super.onCreate, which drops their fixed orientation,
 * and skip setRequestedOrientation while shouldIgnoreOrientation says so.
 */
public final class ScreenOrientationUtils {

    private ScreenOrientationUtils() {
    }

    /** Whether the activity's theme makes it translucent or floating. */
    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating,
                android.R.attr.windowSwipeToDismiss});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false)
                    || (!ta.hasValue(0) && ta.getBoolean(2, false));
        } finally {
            ta.recycle();
        }
    }

    /** On Android 8.0, a translucent or floating activity must not fix its orientation. */
    public static boolean shouldIgnoreOrientation(Activity activity) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && activity != null && isTranslucentOrFloating(activity);
    }

    public static boolean shouldSkipOrientation(Activity activity) {
        return shouldIgnoreOrientation(activity);
    }

    /** Drops the fixed orientation of such an activity (before super.onCreate). */
    public static boolean fixOrientation(Activity activity) {
        if (!shouldIgnoreOrientation(activity)) return false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
