/*
 * Resolves an InputMethodManager from the given context, or from the view's own context when none
 * is passed, and asks it to open or close the keyboard for that view. The last three methods only
 * forward to showKeyboard or hideKeyboard.
 */
package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard for an input view. */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    private static InputMethodManager imm(Context context, View view) {
        // A null context falls back to the view's context. With both null there is no manager, and
        // the callers then do nothing.
        Context c = context != null ? context : (view != null ? view.getContext() : null);
        return c == null ? null : (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // requestFocus does nothing on a view that cannot take focus, and showSoftInput acts for
        // the focused view, so focusability is set first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(context, view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the keyboard that the view's window shows. */
    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(context, view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void closeKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }
}
