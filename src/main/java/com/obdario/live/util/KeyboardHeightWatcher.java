/*
 * Detects the soft keyboard from changes in the bottom of the window's visible frame, checked on
 * every global layout of the decor view. The first layout only records a baseline. After that, a
 * shift of more than 200 pixels up or down counts as the keyboard showing or hiding and becomes
 * the new baseline. attach builds a watcher and sets its callback in one step.
 */
package com.obdario.live.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听键盘的弹出和隐藏
 */
public class KeyboardHeightWatcher {
    private View rootView;
    /**
     * Baseline visible bottom in pixels; 0 means no layout has been seen yet.
     */
    private int lastVisibleBottom;
    private KeyboardHeightCallback callback;

    public KeyboardHeightWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int visibleBottom = rect.bottom;
                if (lastVisibleBottom == 0) {
                    lastVisibleBottom = visibleBottom;
                    return;
                }
                if (lastVisibleBottom == visibleBottom) {
                    return;
                }
                // Example: a baseline of 2000 and a new bottom of 1200 report onKeyboardShown(800)
                // and move the baseline to 1200; returning to 2000 reports onKeyboardHidden(800).
                // A change of 200 or less, e.g. 2000 to 1900, reports nothing and keeps the
                // baseline, so small changes are measured against the last large one.
                if (lastVisibleBottom - visibleBottom > 200) {
                    if (null != callback) {
                        callback.onKeyboardShown(lastVisibleBottom - visibleBottom);
                    }
                    // The baseline moves even when no callback is set.
                    lastVisibleBottom = visibleBottom;
                } else if (visibleBottom - lastVisibleBottom > 200) {
                    if (null != callback) {
                        callback.onKeyboardHidden(visibleBottom - lastVisibleBottom);
                    }
                    lastVisibleBottom = visibleBottom;
                }
            }
        });
    }

    /**
     * Private, so callers set the callback only through attach or observe.
     */
    private void setCallback(KeyboardHeightCallback callback) {
        this.callback = callback;
    }

    /**
     * 监听键盘
     *
     * @param activity 目标Activity
     */
    public static void attach(Activity activity, KeyboardHeightCallback callback) {
        // The watcher is not returned; the layout listener registered in its constructor refers to
        // it and keeps it reachable.
        new KeyboardHeightWatcher(activity).setCallback(callback);
    }

    public static void observe(Activity activity, KeyboardHeightCallback callback) {
        attach(activity, callback);
    }

    /** The name other callers use for a keyboard callback. */
    public interface OnKeyboardChangeListener extends KeyboardHeightCallback {
    }

    public interface KeyboardHeightCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
