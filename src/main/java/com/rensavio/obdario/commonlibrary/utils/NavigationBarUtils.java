package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/** Whether the screen shows a software navigation bar. */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /** True when the display's real size is larger than the size left to apps (a bar takes the rest). */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null || activity.getWindowManager() == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }
}
