package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard of an activity's window: the keyboard counts as shown when the
 * visible part of the window is more than a quarter shorter than the window.
 */
public final class KeyboardStateHelper {

    /** Told when the keyboard shows (with its height in px) or hides (height 0). */
    public interface Listener {
        void onKeyboardChange(boolean show, int keyboardHeight);
    }

    private final View root;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private KeyboardStateHelper(View root, final Listener listener) {
        this.root = root;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                KeyboardStateHelper.this.root.getWindowVisibleDisplayFrame(frame);
                int total = KeyboardStateHelper.this.root.getRootView().getHeight();
                if (total <= 0) {
                    return;
                }
                int hidden = total - frame.bottom;
                boolean nowShown = hidden > total / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onKeyboardChange(nowShown, nowShown ? hidden : 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static KeyboardStateHelper attach(Activity activity, Listener listener) {
        return new KeyboardStateHelper(activity.getWindow().getDecorView(), listener);
    }

    public void detach() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
