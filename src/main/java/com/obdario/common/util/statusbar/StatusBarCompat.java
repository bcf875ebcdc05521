package com.obdario.common.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.rensavio.obdario.commonlibrary.constants.UserManager;

/** The status bar's icon colour: dark icons on the app's light bars when the app is set so (UserManager). */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarStyle(Activity activity) {
        setDarkIcons(activity, UserManager.isLightStatusBar);
    }

    public static void setDarkIcons(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
