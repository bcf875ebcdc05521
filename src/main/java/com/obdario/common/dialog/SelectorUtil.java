/*
 * Builds a pressed/normal background where both pressed and selected views show the pressed
 * drawable.
 */
package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** A background that shows one drawable normally and another while pressed. */
public final class SelectorUtil {

    private SelectorUtil() {
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        d.addState(new int[]{android.R.attr.state_selected}, pressed);
        // StateListDrawable uses the first entry that matches. The empty state set matches
        // everything, so it has to come last.
        d.addState(new int[]{}, normal);
        return d;
    }
}
