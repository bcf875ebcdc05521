package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a sixth of the screen the keyboard is taken as shown, with that height; when it
 * grows back, as hidden (height 0). The listener is told only on a change.
 *
 * The screens name the listener in many ways; every name below is the same {@link KeyboardListener}.
 * The watcher calls onKeyboardChange; by default that hands on to onKeyboardChanged, then
 * onKeyboardHeightChanged, then onInputVisibilityChanged, so a screen overrides the one it uses.
 */
public class KeyboardHeightWatcher {

    public interface KeyboardListener {
        default void onKeyboardChange(boolean shown, int keyboardHeight) {
            onKeyboardChanged(shown, keyboardHeight);
        }

        default void onKeyboardChanged(boolean shown, int keyboardHeight) {
            onKeyboardHeightChanged(shown, keyboardHeight);
        }

        default void onKeyboardHeightChanged(boolean shown, int keyboardHeight) {
            onInputVisibilityChanged(shown, keyboardHeight);
        }

        default void onInputVisibilityChanged(boolean shown, int keyboardHeight) {
        }
    }

    public interface OnKeyboardListener extends KeyboardListener {
    }

    public interface KeyboardHeightListener extends KeyboardListener {
    }

    public interface OnKeyboardHeightListener extends KeyboardListener {
    }

    public interface OnKeyboardHeightChangeListener extends KeyboardListener {
    }

    public interface OnKeyboardHeightChangedListener extends KeyboardListener {
    }

    public interface KeyboardChangeListener extends KeyboardListener {
    }

    public interface OnKeyboardChangeListener extends KeyboardListener {
    }

    public interface OnHeightChangeListener extends KeyboardListener {
    }

    public interface OnHeightChangedListener extends KeyboardListener {
    }

    public interface HeightChangeListener extends KeyboardListener {
    }

    public interface HeightListener extends KeyboardListener {
    }

    public interface Listener extends KeyboardListener {
    }

    public interface Callback extends KeyboardListener {
    }

    private final View rootView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardListener listener;
    private boolean shown;
    private int keyboardHeight;

    public KeyboardHeightWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void check() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        if (screenHeight <= 0) return;
        int hidden = screenHeight - visible.bottom;
        boolean nowShown = hidden > screenHeight / 6;
        int height = nowShown ? hidden : 0;
        if (nowShown != shown || (nowShown && height != keyboardHeight)) {
            shown = nowShown;
            keyboardHeight = height;
            if (listener != null) {
                listener.onKeyboardChange(shown, keyboardHeight);
            }
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShown() {
        return shown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /** Stops watching. */
    public void release() {
        listener = null;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
