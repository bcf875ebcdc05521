package com.obdario.common.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdario.common.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Status bar set-up for the screens: the app draws under a transparent status bar with dark or light icons. */
public final class ActivityHelper {

    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    private ActivityHelper() {
    }

    /** Transparent status bar over the screen's content, dark icons. */
    public static void setup(Activity activity) {
        setTranslucentStatus(activity);
        setLightStatusBar(activity, true);
    }

    public static void init(Activity activity) {
        setup(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setup(activity);
    }

    public static void initStatusBar(Activity activity) {
        if (activity != null) {
            setup(activity);
        }
    }

    public static void applyStatusBar(Activity activity) {
        setup(activity);
    }

    /** Content under the status bar, light icons (for dark full-screen pages). */
    public static void applyImmersiveStatusBar(Activity activity) {
        setTranslucentStatus(activity);
        setLightStatusBar(activity, false);
    }

    public static void setTranslucent(Activity activity) {
        setTranslucentStatus(activity);
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours the status bar with a colour resource, with dark icons when darkText. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        setLightStatusBar(activity, darkText);
    }

    private static void setLightStatusBar(Activity activity, boolean darkText) {
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Sizes a placeholder view to the status bar's height, for pages that draw under it. */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int h = DensityUtils.getStatusBarHeight();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        } else {
            lp.height = h;
            view.setLayoutParams(lp);
        }
    }

    /** Records a screen that set up its bar; finished screens drop out. */
    public static synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        if (activity != null) {
            ACTIVITIES.add(new WeakReference<>(activity));
        }
    }
}
