package com.obdario.voip.ui.watch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft input panel: when the visible part of the window
 * shrinks by more than a quarter of its height the panel counts as open (onOpen with the panel's
 * height in px); when it grows back, as closed (onClose with 0). The watch ends with the window.
 */
public final class ActivityWatcher {

    /** Told when the watched activity's panel opens (its height) or closes (0). */
    public interface Callback {
        void onOpen(int value);

        void onClose(int value);
    }

    private ActivityWatcher() {
    }

    public static void watch(Activity activity, final Callback callback) {
        if (activity == null || callback == null || activity.getWindow() == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private boolean open;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(frame);
                int total = root.getRootView().getHeight();
                if (total <= 0) {
                    return;
                }
                int hidden = total - frame.bottom;
                boolean nowOpen = hidden > total / 4;
                if (nowOpen && !open) {
                    open = true;
                    callback.onOpen(hidden);
                } else if (!nowOpen && open) {
                    open = false;
                    callback.onClose(0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }
}
