/*
 * Reports only changes of the pressed flag to a single listener, filtering the other
 * drawable-state changes. lastPressed starts false, so the first report is always a press.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout that tells a listener when it becomes pressed or released. */
public class PressedRelativeLayout extends RelativeLayout {

    public interface OnDrawableStateChangedListener {
        void onPressedChanged(boolean isPressed);
    }

    private OnDrawableStateChangedListener listener;
    private boolean lastPressed;

    public PressedRelativeLayout(Context context) {
        super(context);
    }

    public PressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawableStateChangedListener(OnDrawableStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        // drawableStateChanged also runs for focus, selection and other state changes; the
        // comparison below ignores those.
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed != lastPressed) {
            // The flag updates even when no listener is set, so a listener attached later hears
            // only the next real transition.
            lastPressed = pressed;
            if (listener != null) {
                listener.onPressedChanged(pressed);
            }
        }
    }
}
