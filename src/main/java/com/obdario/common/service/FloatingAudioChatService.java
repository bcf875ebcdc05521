/*
 * Draws a draggable round text view, 64dp wide, in an overlay window. Every second it fills the
 * view with the call duration read from CallManager, and it stops itself once CallManager reports
 * no active call. onStartCommand keeps the call bean, checks the overlay permission, adds the
 * bubble once and restarts the tick. A tap without dragging reopens the call screen with that
 * bean, and onDestroy stops the tick and removes the window.
 */
package com.obdario.common.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.call.CallManager;

import java.io.Serializable;

/**
 * The voice call minimised: a small floating bubble over other apps showing the talk time. Dragging moves it;
 * tapping opens the call screen again with the call ("intentBean"). The bubble goes away when the call ends.
 * Without the overlay permission nothing can be drawn and the service stops.
 */
public class FloatingAudioChatService extends Service {

    /** The voice call screen. */
    public static final String CALL_SCREEN = AudioChatService.CALL_SCREEN;

    private final Handler main = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private TextView bubble;
    private WindowManager.LayoutParams params;
    private Serializable intentBean;
    /**
     * Re-posts itself once a second on the main looper. In this service it is the only thing that
     * notices the call has ended.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!CallManager.getInstance().isCallActive()) {
                stopSelf();
                return;
            }
            if (bubble != null) {
                // The duration is in milliseconds. For example, 65000 ms becomes 65 seconds before
                // formatting.
                bubble.setText(CallActivityProvider.formatTime(CallManager.getInstance().getCallDuration() / 1000));
            }
            main.postDelayed(this, 1000L);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("intentBean")) {
            // A start without the extra keeps the bean from an earlier start.
            intentBean = intent.getSerializableExtra("intentBean");
        }
        // Overlay permission is a runtime setting only from Android M. Below M this check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeated starts reuse the bubble already on screen instead of adding a second window.
        if (bubble == null) {
            show();
        }
        // Removing the callback first leaves exactly one self-posting chain. Posting without a
        // delay shows the time right away.
        main.removeCallbacks(tick);
        main.post(tick);
        return START_NOT_STICKY;
    }

    private int dp(float v) {
        // The result is cut to an int. At density 3, dp(64) is 192 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private void show() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager == null) {
            stopSelf();
            return;
        }
        bubble = new TextView(this);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bubble.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#CC2BB673"));
        bubble.setBackground(bg);
        bubble.setText("00:00");
        // From O, overlays must use TYPE_APPLICATION_OVERLAY. Older versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves keys and input focus with whatever app is underneath.
        params = new WindowManager.LayoutParams(dp(64), dp(64), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Since gravity is top-start, this leaves 16dp between the 64dp bubble and the right edge.
        // On a 1080px screen at density 3, x is 840 and the bubble ends at 1032.
        params.x = getResources().getDisplayMetrics().widthPixels - dp(80);
        params.y = dp(120);
        bubble.setOnTouchListener(new android.view.View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean moved;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        // Each move is measured from the press, not from the last event, so the
                        // bubble follows the finger without drift.
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        // Returning true on down is needed to receive the rest of the gesture.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (e.getRawX() - downX);
                        int dy = (int) (e.getRawY() - downY);
                        // Movement of 4dp or less still counts as a tap, even though the bubble
                        // has shifted by that much.
                        if (Math.abs(dx) > dp(4) || Math.abs(dy) > dp(4)) {
                            moved = true;
                        }
                        params.x = startX + dx;
                        params.y = startY + dy;
                        windowManager.updateViewLayout(bubble, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            openCallScreen();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        try {
            // If adding the view fails, the bubble is cleared so that onDestroy does not try to
            // remove a view that was never added.
            windowManager.addView(bubble, params);
        } catch (RuntimeException e) {
            bubble = null;
            stopSelf();
        }
    }

    private void openCallScreen() {
        Intent intent = new Intent();
        intent.setClassName(this, CALL_SCREEN);
        // NEW_TASK is required when starting an activity from a service. SINGLE_TOP reuses the
        // call screen if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intentBean != null) {
            intent.putExtra("intentBean", intentBean);
        }
        try {
            startActivity(intent);
            // The service stops only after the launch succeeds. If the launch fails, the bubble
            // stays so the call can still be reached.
            stopSelf();
        } catch (RuntimeException ignored) {
            // the call screen is not available
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stopping the tick here keeps it from updating a removed view or calling stopSelf again.
        main.removeCallbacks(tick);
        if (bubble != null && windowManager != null) {
            try {
                windowManager.removeView(bubble);
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        bubble = null;
        super.onDestroy();
    }
}
