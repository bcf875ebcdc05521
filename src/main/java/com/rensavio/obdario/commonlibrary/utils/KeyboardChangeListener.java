package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * Watches an activity for the soft keyboard opening and closing (see KeyboardHeightWatcher) and
 * tells its KeyBoardListener with the keyboard's height (0 when closed).
 */
public class KeyboardChangeListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final KeyboardHeightWatcher watcher;
    private KeyBoardListener listener;

    public KeyboardChangeListener(Activity activity) {
        watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean shown, int keyboardHeight) {
                if (listener != null) {
                    listener.onKeyboardChange(shown, keyboardHeight);
                }
            }
        });
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        watcher.release();
    }
}
