package com.rensavio.obdario.commonlibrary.utils;

import android.view.KeyEvent;
import android.widget.EditText;

/** Deletes from a text field the way the keyboard's backspace does (an emoji span goes whole). */
public final class InputDeleteUtils {

    private InputDeleteUtils() {
    }

    public static void deleteOne(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
