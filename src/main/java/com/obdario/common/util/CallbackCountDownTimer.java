/*
 * An Android CountDownTimer that relays each tick and the finish to an optional TickListener. With
 * no listener set, the finish is dropped as well.
 */
package com.obdario.common.util;

import android.os.CountDownTimer;

public class CallbackCountDownTimer extends CountDownTimer {
    /**
     * Replaced by both setListener and setTickListener, so only the latest listener receives
     * events.
     */
    private TickListener listener;
    /**
     * Only stored and read back. onTick and onFinish do not consult it, and setting it does not
     * stop the timer.
     */
    private boolean      paused;

    public CallbackCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void setTickListener(TickListener listener) {
        setListener(listener);
    }

    @Override
    public void onFinish() {
        if(null != listener) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != listener) {
            // Ticks are delivered as onTimerTick; with no listener set they are dropped.
            listener.onTimerTick(millisUntilFinished);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Implement this, or its alias Callback, which adds no methods.
     */
    public interface TickListener {
        void onFinish();
        void onTimerTick(long millisUntilFinished);
    }

    /** Other name callers use for {@link TickListener}. */
    public interface Callback extends TickListener {
    }
}
