package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

/** Colours sent by the server as text ("#ff5a7e", "ff5a7e", "#80ff5a7e"). */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour of the text; black when it is empty or not a colour. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) return Color.BLACK;
        String c = color.trim();
        if (!c.startsWith("#")) c = "#" + c;
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * Gives the view a left-to-right gradient of the colours (at least two; fewer leaves the
     * background as it is) with this opacity (0..1) and corner radius in dp.
     */
    public static void setGradientBackground(View view, float alpha, float radiusDp, int[] colors) {
        if (view == null || colors == null || colors.length < 2) return;
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        d.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        d.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        view.setBackground(d);
    }
}
