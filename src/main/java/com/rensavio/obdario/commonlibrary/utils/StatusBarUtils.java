package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar and navigation-bar helpers: transparent / immersive status bar, dark or light status
 * bar text, sizing a placeholder view to the status bar's height, and whether the navigation bar
 * shows (and how tall it is) for screens that lift their input above the keyboard.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    // ---- status bar ----

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : (int) (24 * res.getDisplayMetrics().density);
    }

    /** Makes the view as tall as the status bar (a spacer under a transparent status bar). */
    public static void setBarHeight(View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int h = getStatusBarHeight(view.getContext());
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else {
            lp.height = h;
        }
        view.setLayoutParams(lp);
    }

    /** Content is drawn under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void transparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        if (activity == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Dark (true) or light (false) status-bar text and icons. */
    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarFontDark(Activity activity, boolean dark) {
        setStatusBarDarkFont(activity, dark);
    }

    // ---- navigation bar ----

    /** Height the system gives its navigation bar (0 when it has none). */
    public static int getBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the navigation bar takes room at the bottom of the activity's window. */
    public static boolean isNavigationBarShown(Activity activity) {
        if (activity == null) return false;
        View decor = activity.getWindow().getDecorView();
        if ((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int bottomGap = decor.getRootView().getHeight() - visible.bottom;
        int bar = getBarHeight();
        return bar > 0 && bottomGap >= bar;
    }

    public static boolean isVisible(Activity activity) {
        return isNavigationBarShown(activity);
    }

    public static boolean isBarVisible(Activity activity) {
        return isNavigationBarShown(activity);
    }

    /** The navigation bar's height, for the window the view is in. */
    public static int getNavigationBarHeight(View view) {
        if (view == null) return getBarHeight();
        Resources res = view.getContext().getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : getBarHeight();
    }

    public static int getHeight(View view) {
        return getNavigationBarHeight(view);
    }
}
