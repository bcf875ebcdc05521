package com.obdario.common.call;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's audio sessions: a voice call (onCallStart / onCallEnd, from the voice call screen) and a sound session
 * a screen starts while it plays a voice (start / stop). One screen at a time listens (setListener); it is told
 * on the main thread when a session begins and ends, and uses that to switch its proximity sensor or float view.
 */
public final class CallManager {

    /** Told when a session begins and ends. */
    public interface OnStateListener {
        void onBegin();

        void onEnd();
    }

    /** The same events under the names the matching screens use. */
    public interface SessionTimerListener extends OnStateListener {
        void onStart();

        void onStop();

        @Override
        default void onBegin() {
            onStart();
        }

        @Override
        default void onEnd() {
            onStop();
        }
    }

    private static final CallManager INSTANCE = new CallManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnStateListener listener;
    private volatile boolean callActive;
    private volatile boolean videoCallActive;
    private volatile boolean sessionActive;
    private volatile long callStartTime;

    private CallManager() {
    }

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void setListener(OnStateListener listener) {
        this.listener = listener;
    }

    /** A sound session begins (a voice is played). */
    public void start() {
        sessionActive = true;
        notifyBegin();
    }

    /** The sound session ends. Nothing happens when none was going on. */
    public void stop() {
        if (!sessionActive) {
            return;
        }
        sessionActive = false;
        if (!callActive) {
            notifyEnd();
        }
    }

    /** A voice call has started. */
    public void onCallStart() {
        callActive = true;
        callStartTime = System.currentTimeMillis();
        notifyBegin();
    }

    /** The voice call has ended. */
    public void onCallEnd() {
        if (!callActive) {
            return;
        }
        callActive = false;
        callStartTime = 0;
        if (!sessionActive) {
            notifyEnd();
        }
    }

    /** A video call is going on (set by the video call session). */
    public void setVideoCallActive(boolean active) {
        videoCallActive = active;
    }

    public boolean isVideoCallActive() {
        return videoCallActive;
    }

    /** A voice call is going on. */
    public boolean isCallActive() {
        return callActive;
    }

    /** A sound session is going on. */
    public boolean isSessionActive() {
        return sessionActive;
    }

    /** Milliseconds since the voice call started, 0 without a call. */
    public long getCallDuration() {
        long start = callStartTime;
        return start == 0 ? 0 : System.currentTimeMillis() - start;
    }

    private void notifyBegin() {
        post(true);
    }

    private void notifyEnd() {
        post(false);
    }

    private void post(boolean begin) {
        Runnable r = () -> {
            OnStateListener l = listener;
            if (l != null) {
                if (begin) {
                    l.onBegin();
                } else {
                    l.onEnd();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
