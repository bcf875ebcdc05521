package com.obdario.live.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Touch helpers of the full-screen video views: one tap, double tap and long press on a view. */
public final class LiveViewUtils {

    private LiveViewUtils() {
    }

    /** What a full-screen view reports of the user's touches. */
    public interface GestureListener {
        void oneClick(MotionEvent e);

        void doubleClick(MotionEvent e);

        void longClick(MotionEvent e);
    }

    /** Makes the view report its single taps (once a double tap is ruled out), double taps and long presses. */
    public static void attachGestures(View view, final GestureListener listener) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.oneClick(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.doubleClick(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.longClick(e);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
