/*
 * Soft-keyboard helpers for input views. The delete helpers all go through sendDeleteKey, which
 * sends one delete key press so the field's own key handling removes text the way typing would.
 * The show and hide helpers go through the system input method service.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard and input-box helpers. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Deletes one character (a whole emoji) before the cursor, as the delete key does. */
    public static void sendDeleteKey(EditText editText) {
        if (editText == null) return;
        // Down then up makes one full keystroke, so the field runs its normal delete handling
        // once.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    public static void delete(EditText editText) {
        sendDeleteKey(editText);
    }

    public static void backspace(EditText editText) {
        sendDeleteKey(editText);
    }

    /** The emoji panel's delete key: deletes before the cursor. */
    public static void clearEditUpDate(EditText editText) {
        sendDeleteKey(editText);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed on the view's window token, so any view in the same window can close the
        // keyboard.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
