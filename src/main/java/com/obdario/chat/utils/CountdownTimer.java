package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down the time left of messages that wait for an answer (game invites): each started
 * message ticks once a second until its time is up. Ticks and the end arrive on the timer's thread.
 */
public class CountdownTimer {

    /** The chat room's listener. */
    public interface Callback {
        void onTick(ChatMessage chatMessage);

        void onTimeout(ChatMessage chatMessage);
    }

    /** The one-to-one chat's listener. */
    public interface OnTickListener {
        void onTick(ChatMessage chatMessage);

        void onFinish(ChatMessage chatMessage);
    }

    private final Map<ChatMessage, Long> endTimes = new LinkedHashMap<>();
    private Timer timer;
    private Callback callback;
    private OnTickListener onTickListener;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnTickListener(OnTickListener listener) {
        this.onTickListener = listener;
    }

    /** Starts (or restarts) the countdown of the message with the given seconds. */
    public synchronized void start(ChatMessage message, int seconds) {
        if (message == null) return;
        endTimes.put(message, System.currentTimeMillis() + Math.max(0, seconds) * 1000L);
        if (timer == null) {
            timer = new Timer("chat-countdown", true);
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            }, 0, 1000);
        }
    }

    /** Whole seconds left for the message, 0 when it is not counting. */
    public synchronized int getRemainingSeconds(ChatMessage message) {
        Long end = message == null ? null : endTimes.get(message);
        if (end == null) return 0;
        long left = end - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    public int getRemainSeconds(ChatMessage message) {
        return getRemainingSeconds(message);
    }

    /** Stops the message's countdown without telling the end. */
    public synchronized void cancel(ChatMessage message) {
        endTimes.remove(message);
        stopIfIdle();
    }

    /** Stops every countdown. */
    public synchronized void cancel() {
        endTimes.clear();
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (endTimes.isEmpty() && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void tick() {
        List<ChatMessage> ticking = new ArrayList<>();
        List<ChatMessage> ended = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Map.Entry<ChatMessage, Long> e : new ArrayList<>(endTimes.entrySet())) {
                if (e.getValue() <= now) {
                    ended.add(e.getKey());
                    endTimes.remove(e.getKey());
                } else {
                    ticking.add(e.getKey());
                }
            }
            stopIfIdle();
        }
        for (ChatMessage m : ticking) {
            if (callback != null) callback.onTick(m);
            if (onTickListener != null) onTickListener.onTick(m);
        }
        for (ChatMessage m : ended) {
            if (callback != null) callback.onTimeout(m);
            if (onTickListener != null) onTickListener.onFinish(m);
        }
    }
}
