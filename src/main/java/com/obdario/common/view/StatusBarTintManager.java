package com.obdario.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity: when tinting is on, the bar takes the given colour resource (0 makes it
 * transparent, for screens drawn under it).
 */
public class StatusBarTintManager {

    private final Activity activity;
    private boolean tintEnabled;

    public StatusBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.tintEnabled = enabled;
    }

    public boolean isStatusBarTintEnabled() {
        return tintEnabled;
    }

    /** The bar's colour from a colour resource; 0 for transparent. */
    @SuppressWarnings("deprecation")
    public void setStatusBarTintResource(int colorRes) {
        int color = colorRes == 0 ? Color.TRANSPARENT : activity.getResources().getColor(colorRes);
        setStatusBarTintColor(color);
    }

    public void setStatusBarTintColor(int color) {
        if (!tintEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
